package app.permission

/** A Home page that waits for the storage permission Home asks for; Home calls it once granted. */
interface HomePermissionListener {
    fun onPermissionGranted()
}
