/*
 * Suspends until the view model's storage-access check finishes, using the fragment's context.
 */
package app.document

suspend  fun storageCheckCoroutine(fragment: DocumentFragment){
    fragment.viewModel.ensureStorageAccess(
        context = fragment.requireContext()

    )
}
