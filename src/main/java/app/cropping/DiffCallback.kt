/*
 * Gives RecyclerView's DiffUtil one comparison object for five row types, chosen by the kind
 * number fixed at construction: 0 adjustment tools, 1 image items, 2 folders with stats, 3
 * documents, and any other value thumbnail items. areItemsTheSame matches rows by a stable key,
 * and areContentsTheSame decides whether a matched row must be rebound. For kinds 1 and 3 only,
 * getChangePayload lists the names of the parts that changed, so an adapter can update just those
 * views. Every method casts both arguments to the kind's type, so items of another type throw
 * ClassCastException.
 */
package app.cropping

import androidx.recyclerview.widget.DiffUtil
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.model.AdjustmentTool
import app.folder4.FolderWithStats
import app.model.ImageItem

class DiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {
	companion object {
		/**
		 * Shared instance for adjustment-tool lists, where rows match by name and contents compare
		 * by whole-object equality.
		 */
		val TOOL_CALLBACK = DiffCallback(0)
	}

	/**
	 * Identity keys are the tool name, image itemId, folder_id, doc_id, or the page number for
	 * thumbnails.
	 */
	override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
		return when (kind) {
			0 -> {
				val oldItem = oldItem as AdjustmentTool
				val newItem = newItem as AdjustmentTool

				oldItem.name == newItem.name
			}

			1 -> {
				val oldItem = oldItem as ImageItem
				val newItem = newItem as ImageItem


				oldItem.itemId == newItem.itemId
			}

			2 -> {
				val oldItem = oldItem as FolderWithStats
				val newItem = newItem as FolderWithStats

				oldItem.folder.folder_id == newItem.folder.folder_id
			}

			3 -> {
				val oldItem = oldItem as MyDocument
				val newItem = newItem as MyDocument

				oldItem.doc_id == newItem.doc_id
			}

			else -> {
				val oldItem = oldItem as ThumbnailItem
				val newItem = newItem as ThumbnailItem


				oldItem.page == newItem.page
			}
		}
	}

	override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
		return when (kind) {
			0 -> {
				val oldItem = oldItem as AdjustmentTool
				val newItem = newItem as AdjustmentTool

				oldItem == newItem
			}

			1 -> {
				val oldItem = oldItem as ImageItem
				val newItem = newItem as ImageItem


				// Only the listed fields count, so a change in any other ImageItem field leaves
				// the row untouched.
				oldItem.fileName == newItem.fileName && oldItem.date == newItem.date && oldItem.thumbPath == newItem.thumbPath && oldItem.favDate == newItem.favDate && oldItem.isSelected == newItem.isSelected && oldItem.passwordProtected == newItem.passwordProtected
			}

			2 -> {
				val oldItem = oldItem as FolderWithStats
				val newItem = newItem as FolderWithStats

				val oldFolder: Folder = oldItem.folder
				val newFolder: Folder = newItem.folder

				oldFolder.folder_name == newFolder.folder_name && oldFolder.date_modified == newFolder.date_modified && oldFolder.folder_color == newFolder.folder_color && oldItem.totalChildCount == newItem.totalChildCount && oldItem.documentCount == newItem.documentCount && oldItem.childFolderCount == newItem.childFolderCount
			}

			3 -> {
				val oldItem = oldItem as MyDocument
				val newItem = newItem as MyDocument


				oldItem.doc_title == newItem.doc_title && oldItem.date_modified == newItem.date_modified && oldItem.thumb_path == newItem.thumb_path && oldItem.isFavDate == newItem.isFavDate && oldItem.selected == newItem.selected
			}

			else -> {
				val oldItem = oldItem as ThumbnailItem
				val newItem = newItem as ThumbnailItem

				oldItem.page == newItem.page &&
				// Only redraw if the bitmap existence changes (null -> loaded)
				(oldItem.bitmap == null) == (newItem.bitmap == null)
			}
		}
	}

	/**
	 * Returns null when no tracked field changed, which leads RecyclerView to a full bind;
	 * otherwise it returns a list of keys. For example, an old document with selected 0 and a new
	 * one with selected 1, with the same favorite and thumb_path, yields ["selection"].
	 */
	override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
		return when (kind) {
			3 -> {
				val oldItem = oldItem as MyDocument
				val newItem = newItem as MyDocument

				val changes = mutableListOf<String>()

				if (oldItem.selected != newItem.selected) changes.add("selection")
				if (oldItem.isFavDate != newItem.isFavDate) changes.add("favorite")
				// A changed thumb_path is reported under the key lock, and the adapter answers
				// that key by rebinding the thumbnail.
				if (oldItem.thumb_path != newItem.thumb_path) changes.add("lock")

				if (changes.isEmpty()) null else changes
			}

			1 -> {
				val oldItem = oldItem as ImageItem
				val newItem = newItem as ImageItem

				val changes = mutableListOf<String>()

				if (oldItem.isSelected != newItem.isSelected) changes.add("selection")
				if (oldItem.favDate != newItem.favDate) {
					changes.add("favorite")
				}

				if (changes.isEmpty()) null else changes
			}

			else -> super.getChangePayload(oldItem, newItem)
		}
	}
}
