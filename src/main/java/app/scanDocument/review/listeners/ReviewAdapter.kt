/*
 * Shows scanned pages in a RecyclerView, sizing each image by its orientation and loading it with
 * Glide. In SELECT mode, tapping a page adds it to or removes it from an ordered selection. Each
 * selected page shows its 1-based pick number, and the current selection is reported through
 * onSelectionChanged.
 */
package app.scanDocument.review.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.BaseChatViewHolder
import app.chat.item.BaseListAdapter
import app.util.hide
import app.util.show
import com.bumptech.glide.Glide
import com.galdarel.messenger.databinding.ItemDocumentReviewContentLayoutBinding

class ReviewAdapter(
    private val context: Context
) : BaseListAdapter<DocumentReviewViewModel.ViewDocumentContent>() {

    /**
     * Changing mode needs a rebind before the check marks and numbers show or hide.
     */
    var mode: Int = ScanMode.REVIEW.code
    var onSelectionChanged: ((List<DocumentReviewViewModel.ViewDocumentContent>) -> Unit)? = null

    /**
     * Order of insertion gives the displayed numbers, and equal entries (same path and
     * orientation) count as one selection.
     */
    private val selectedItems: ArrayList<DocumentReviewViewModel.ViewDocumentContent> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatViewHolder<DocumentReviewViewModel.ViewDocumentContent> {
        val binding = ItemDocumentReviewContentLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ReviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseChatViewHolder<DocumentReviewViewModel.ViewDocumentContent>, position: Int) {
        super.bindHolder(holder, position)

        val viewHolder = holder as ReviewViewHolder
        // Nothing is bound when items is null.
        val item = items?.get(position) ?: return
        val binding = viewHolder.binding

        if (item.isPort) (binding.ivDocument.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "1:1.1414"
        else (binding.ivDocument.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "1.1414:1"

        Glide.with(context)
            .load(item.path)
            .skipMemoryCache(true)
            .into(binding.ivDocument)

        if (mode == ScanMode.SELECT.code) {
            binding.ivChecked.show()
            binding.tvPosition.show()

            // The third page picked has index 2 and shows "3".
            val index = selectedItems.indexOf(item)
            if (index != -1) {
                binding.ivChecked.isSelected = true
                binding.tvPosition.text = "${index + 1}"
            } else {
                binding.ivChecked.isSelected = false
                binding.tvPosition.text = ""
            }
        } else {
            binding.ivChecked.hide()
            binding.tvPosition.hide()
        }

        // The listener is set again on every bind, and taps outside SELECT mode do nothing.
        binding.root.setOnClickListener {
            if (mode == ScanMode.SELECT.code) {
                if (selectedItems.contains(item)) selectedItems.remove(item)
                else selectedItems.add(item)

                // A full refresh is needed because removing one pick renumbers later ones:
                // dropping the first of three turns 2 and 3 into 1 and 2.
                notifyDataSetChanged()
                // The callback gets the adapter's own list, which changes on later taps.
                onSelectionChanged?.invoke(selectedItems)
            }
        }
    }

    inner class ReviewViewHolder(
        val binding: ItemDocumentReviewContentLayoutBinding
    ) : BaseChatViewHolder<DocumentReviewViewModel.ViewDocumentContent>(binding)
}
