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

/** The kind 0 rows (ImageItem) of [DocumentAdapter], whose holders are still out of the build; they move back there when they come in. */
class DocumentAdapterPending : ListAdapter<Any, RecyclerView.ViewHolder> {
	val kind: Int
	var selectionMode: Boolean = false
	var gridMode = false
	val onItemClick: Function3<*, *, *, *>

	constructor(onItemClick: ActionDispatcher, grid: Boolean) : super(DiffCallback(1)) {
		kind = 0
		this.onItemClick = onItemClick
		// The setter runs here while the list is still empty, so itemCount is 0 and nothing is
		// notified.
		gridMode = grid
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		when (kind) {
			0 -> {
				// Kind 0 picks the holder from the current gridMode rather than from viewType, so
				// gridMode must not change between view type and creation.
				if (gridMode) {
					val binding =
						ScanItemBinding.inflateWithParent(LayoutInflater.from(parent.context), parent)
					return DocViewHolder(this, binding)
				} else {
					val binding = ActivityBinding.inflateWithParent(
						LayoutInflater.from(parent.context), parent
					)
					return DocActionViewHolder(this, binding)
				}
			}
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (kind) {
			0 -> {
				val item = getItem(position) as ImageItem
				if (gridMode) {
					val docHolder = holder as DocViewHolder
					val selectionOn = selectionMode
					try {
						// Invisible keeps the thumbnail's space while the lock is shown. Gone
						// removes the lock from the layout.
						if (item.passwordProtected == 1) {
							ViewUtils.postVisible(docHolder.lockView)
							ViewUtils.postInvisible(docHolder.thumbView)
						} else {
							ViewUtils.postGone(docHolder.lockView)
							ViewUtils.postVisible(docHolder.thumbView)
						}

						ViewUtils.loadImage(docHolder.thumbView, item.thumbPath)

						// A null or blank fileName falls back to the data file's name without its
						// extension, for example "/x/scan_01.pdf" gives "scan_01". A null dataPath
						// throws here and the catch below logs it.
						val displayName =
							if (item.fileName.isNullOrBlank()) File(item.dataPath!!).nameWithoutExtension else item.fileName

						docHolder.titleView.text = displayName
						docHolder.dateView.setFormattedDateText(item.date)

						// favDate 0 selects the first drawable; any other value selects the
						// second.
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
		}
	}

	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
		payloads: List<Any>,
	) {
		when (kind) {
			0 -> {
				// With no payload, super falls through to the full two-argument bind.
				if (payloads.isEmpty()) {
					super.onBindViewHolder(holder, position, payloads)
				} else {
					val item = getItem(position) as ImageItem
					var rebinded = false

					// Payload entries are matched here as whole strings, and "selection" returns
					// before any other key is checked.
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

					if (!rebinded) {
						super.onBindViewHolder(holder, position, payloads)
					}
				}
			}
		}
	}
}
