package app.folder4

import android.os.Parcelable

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder

import kotlinx.parcelize.Parcelize

/**
 * Data class to hold folder with its statistics
 */
@Parcelize
data class FolderWithStats(
    val folder: Folder,
    val documentCount: Int,
    val childFolderCount: Int,
    val totalChildCount: Int
) : Parcelable
