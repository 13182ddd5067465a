/*
 * Shows either image items (kind 0, diffed by DiffCallback(1)) or stored documents (kind 1, diffed
 * by DiffCallback(3)) as grid or list rows, using four holder types chosen by kind and gridMode. A
 * full bind fills the lock state, thumbnail, title, date, favorite icon and selection state. The
 * payload bind reads keys from DiffCallback.getChangePayload or from the selectionMode setter and
 * updates only the matching views. Holders get the adapter at creation.
 */
package app.cropping

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.docs.util.setFormattedDateText
import app.layouts.ActivityBinding
import app.logging.Logger3 as Logger
import app.merge.ui.ActionDispatcher
import app.model.ImageItem
import app.ui.binding.ScanItemBinding
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.logTester
import java.io.File

class DocumentAdapter : ListAdapter<Any, RecyclerView.ViewHolder> {
	/**
	 * 0 for image items and 1 for documents, set by whichever constructor is used.
	 */
	val kind: Int
	/**
	 * The setter notifies only on a real change, and the selection_mode payload lets rows update
	 * their selection controls without a full bind.
	 */
	var selectionMode: Boolean = false
		set(value) {
			if (field != value) {
				field = value
				notifyItemRangeChanged(0, itemCount, "selection_mode")
			}
		}
	/**
	 * Unlike selectionMode, this notifies with no payload, so every row gets a full bind;
	 * getItemViewType and onCreateViewHolder both read this flag.
	 */
	var gridMode = false
		set(value) {
			if (field != value) {
				field = value
				notifyItemRangeChanged(0, itemCount)
			}
		}
	val onItemClick: Function3<Any?, Any?, Any?, Any?>

	/**
	 * Image-item mode. Assigning gridMode goes through the setter, which at this point notifies an
	 * empty range.
	 */
	constructor(onItemClick: ActionDispatcher, grid: Boolean) : super(DiffCallback(1)) {
		kind = 0
		this.onItemClick = onItemClick
		gridMode = grid
	}

	/**
	 * Document mode; rows are compared by doc_id and rebound from the fields DiffCallback(3)
	 * checks.
	 */
	constructor(onItemClick: Function3<Any?, Any?, Any?, Any?>, grid: Boolean) : super(DiffCallback(3)) {
		kind = 1
		this.onItemClick = onItemClick
		gridMode = grid
	}

	/**
	 * The view type is the layout resource itself, so kind 0 yields activity_for_result or
	 * activity_lang and kind 1 yields scan_item or activity_activity.
	 */
	override fun getItemViewType(position: Int): Int {
		when (kind) {
			0 -> {
				return if (gridMode) R.layout.activity_for_result else R.layout.activity_lang
			}

			else -> {
				return if (gridMode) R.layout.scan_item else R.layout.activity_activity
			}
		}
	}

	/**
	 * Kind 0 picks its holder from gridMode, while kind 1 picks from viewType. Both use
	 * ScanItemBinding for grid rows and ActivityBinding for list rows.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		when (kind) {
			0 -> {
				if (gridMode) {
					val binding =
						ScanItemBinding.inflate(LayoutInflater.from(parent.context), parent)
					return DocViewHolder(this, binding)
				} else {
					val binding = ActivityBinding.inflateWithParent(
						LayoutInflater.from(parent.context), parent
					)
					return DocActionViewHolder(this, binding)
				}
			}

			else -> {
				if (viewType == R.layout.scan_item) {
					val gridBinding = ScanItemBinding.inflate(
						LayoutInflater.from(parent.context), parent
					)
					return DocumentGridViewHolder(this, gridBinding)
				} else {
					val listBinding = ActivityBinding.inflateWithParent(
						LayoutInflater.from(parent.context), parent
					)
					return DocumentListViewHolder(this, listBinding)
				}
			}
		}
	}

	/**
	 * Made public so callers outside the adapter can read the item at a position.
	 */
	public override fun getItem(position: Int): Any = super.getItem(position)

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (kind) {
			0 -> {
				// This cast sits outside the try block, so a non-ImageItem in the list throws
				// instead of being logged.
				val item = getItem(position) as ImageItem
				if (gridMode) {
					val docHolder = holder as DocViewHolder
					val selectionOn = selectionMode
					try {
						// A passwordProtected value of 1 shows the lock view and hides the
						// thumbnail; any other value reverses this.
						if (item.passwordProtected == 1) {
							ViewUtils.postVisible(docHolder.lockView)
							ViewUtils.postInvisible(docHolder.thumbView)
						} else {
							ViewUtils.postGone(docHolder.lockView)
							ViewUtils.postVisible(docHolder.thumbView)
						}

						ViewUtils.loadImage(docHolder.thumbView, item.thumbPath)

						// A null or blank fileName falls back to the name of dataPath without its
						// extension, e.g. a/scan_01.jpg gives scan_01. A null dataPath throws
						// here, the catch logs it, and the rest of this row's bind is skipped.
						val displayName =
							if (item.fileName.isNullOrBlank()) File(item.dataPath!!).nameWithoutExtension else item.fileName

						docHolder.titleView.text = displayName
						docHolder.dateView.setFormattedDateText(item.date)

						// A favDate of 0 selects the first icon resource, and any other value
						// selects the second.
						docHolder.favoriteView.setImageResource(
							if (item.favDate == 0L) 2131231446 else 2131231453
						)

						docHolder.bindItem(item, selectionOn)
					} catch (e: Exception) {
						Logger.logger.e(e)
					}
				} else {
					val actionHolder = holder as DocActionViewHolder
					val selectionOn = selectionMode
					try {
						if (item.passwordProtected == 1) {
							ViewUtils.postVisible(actionHolder.lockView)
							ViewUtils.postInvisible(actionHolder.thumbView)
						} else {
							ViewUtils.postGone(actionHolder.lockView)
							ViewUtils.postVisible(actionHolder.thumbView)
						}

						logTester("ImagesPath : ${item.thumbPath}")
						ViewUtils.loadImage(actionHolder.thumbView, item.thumbPath)

						val displayName =
							if (item.fileName.isNullOrBlank()) File(item.dataPath!!).nameWithoutExtension else item.fileName

						actionHolder.titleView.text = displayName
						actionHolder.dateView.setFormattedDateText(item.date)

						actionHolder.favoriteView.setImageResource(
							if (item.favDate == 0L) 2131231446 else 2131231453
						)

						actionHolder.bindItem(item, selectionOn)
					} catch (e: Exception) {
						Logger.logger.e(e)
					}
				}
			}

			else -> {
				// This cast matches DiffCallback(3) and also sits outside the try block.
				val item = getItem(position) as MyDocument
				if (gridMode) {
					val docHolder = holder as DocumentGridViewHolder
					val selectionOn = selectionMode
					try {
						docHolder.favoriteView.setImageResource(
							if (item.isFavDate == 0L) 2131231446 else 2131231453
						)
						docHolder.bindThumb(item)
						docHolder.titleView.text = item.doc_title
						docHolder.dateModifiedView.setFormattedDateText(item.date_modified)

						docHolder.bindSelectionMode(item, selectionOn)

						// Rows with an empty doc_id get their item layout hidden while still
						// taking a position in the list.
						if (item.doc_id.isEmpty()) {
							ViewUtils.postInvisible(docHolder.itemLayout)
						} else {
							ViewUtils.postVisible(docHolder.itemLayout)
						}
					} catch (e: Exception) {
						Logger.logger.e(e)
					} catch (e: Error) {
						Logger.logger.e(e)
					}
				} else {
					val docHolder = holder as DocumentListViewHolder
					val selectionOn = selectionMode
					try {
						logTester("Thumbnail ${item.doc_title} File path =" + item.thumb_path)
						docHolder.bindThumb(item)
						docHolder.favoriteIcon.setImageResource(
							if (item.isFavDate == 0L) 2131231446 else 2131231453
						)
						docHolder.titleView.text = item.doc_title
						docHolder.dateModifiedView.setFormattedDateText(item.date_modified)

						docHolder.bindSelectionMode(item, selectionOn)

						if (item.doc_id.isEmpty()) {
							ViewUtils.postInvisible(docHolder.itemLayout)
						} else {
							ViewUtils.postVisible(docHolder.itemLayout)
						}
					} catch (e: Exception) {
						Logger.logger.e(e)
					} catch (e: Error) {
						Logger.logger.e(e)
					}
				}
			}
		}
	}

	/**
	 * Partial bind. An empty payload list goes to super, which calls the full onBindViewHolder
	 * above.
	 */
	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
		payloads: List<Any>,
	) {
		when (kind) {
			0 -> {
				if (payloads.isEmpty()) {
					super.onBindViewHolder(holder, position, payloads)
				} else {
					val item = getItem(position) as ImageItem
					var rebinded = false

					// In image mode only the first matching key is handled: selection sets the
					// checkbox and returns, and the later checks are skipped once rebinded is
					// true.
					if (!rebinded && payloads.contains("selection")) {
						rebinded = true

						if (gridMode) {
							val gridHolder = holder as DocViewHolder
							gridHolder.checkboxView.setImageResource(
								if (item.isSelected == 1) R.drawable.vecter_rect_size_large else R.drawable.fill_circle_svgrepo_com
							)
							return
						} else {
							val aectionHolder = holder as DocActionViewHolder
							aectionHolder.checkboxView.setImageResource(
								if (item.isSelected == 1) R.drawable.vecter_rect_size_large else R.drawable.fill_circle_svgrepo_com
							)
							return
						}
					}

					// This key comes from the selectionMode setter, whose payload arrives as a
					// plain String.
					if (!rebinded && payloads.contains("selection_mode")) {
						rebinded = true

						if (gridMode) {
							val holder = holder as DocViewHolder
							holder.bindItem(item, selectionMode)
						} else {
							val holder = holder as DocActionViewHolder
							holder.bindItem(item, selectionMode)
						}
					}

					if (!rebinded && payloads.contains("favorite")) {
						rebinded = true

						if (gridMode) {
							val holder = holder as DocViewHolder

							holder.favoriteView.setImageResource(
								if (item.favDate == 0L) 2131231446 else 2131231453
							)
						} else {
							val holder = holder as DocActionViewHolder

							holder.favoriteView.setImageResource(
								if (item.favDate == 0L) 2131231446 else 2131231453
							)
						}

					}

					// No recognized key arrived, so the row gets a full bind.
					if (!rebinded) {
						super.onBindViewHolder(holder, position, payloads)
					}
				}
			}

			else -> {
				if (payloads.isEmpty()) {
					super.onBindViewHolder(holder, position, payloads)
				} else {
					// Payloads may be lists from getChangePayload or single strings from the
					// selectionMode setter. Both are flattened into one list of keys and anything
					// else is dropped, e.g. [["selection","favorite"], "selection_mode"] becomes
					// [selection, favorite, selection_mode].
					val set =
						payloads.flatMap { payload -> if (payload is List<*>) payload.filterIsInstance<String>() else (if (payload is String) listOf(payload) else emptyList()) }

					val doc = getItem(position) as MyDocument
					var rebinded = false

					// Every matching key is applied, in the order selection,
					// selection_mode, favorite, lock.
					if (!rebinded && set.contains("selection")) {
						rebinded = true

						if (gridMode) {
							val holder = holder as DocumentGridViewHolder
							holder.bindCheckbox(doc, selectionMode)
						} else {
							val holder = holder as DocumentListViewHolder
							holder.bindCheckbox(doc, selectionMode)
						}
					}

					if (set.contains("selection_mode")) {
						rebinded = true

						if (gridMode) {
							val holder = holder as DocumentGridViewHolder
							holder.bindSelectionMode(doc, selectionMode)
						} else {
							val holder = holder as DocumentListViewHolder
							holder.bindSelectionMode(doc, selectionMode)
						}
					}

					if (set.contains("favorite")) {
						rebinded = true

						if (gridMode) {
							val holder = holder as DocumentGridViewHolder

							holder.favoriteView.setImageResource(
								if (doc.isFavDate == 0L) 2131231446 else 2131231453
							)
						} else {
							val holder = holder as DocumentListViewHolder

							holder.favoriteIcon.setImageResource(
								if (doc.isFavDate == 0L) 2131231446 else 2131231453
							)
						}

					}

					// Sent when thumb_path changed, so the thumbnail is bound again.
					if (set.contains("lock")) {
						rebinded = true

						if (gridMode) {
							val holder = holder as DocumentGridViewHolder
							holder.bindThumb(doc)
						} else {
							val holder = holder as DocumentListViewHolder
							holder.bindThumb(doc)
						}
					}

					// Reached only when no known key was found, for example when every payload
					// object was neither a String nor a List.
					if (!rebinded) {
						super.onBindViewHolder(holder, position, payloads)
					}
				}
			}
		}
	}
}
