/*
 * Shows scanned pages as rows, each with a thumbnail and its list position, and lets the user tap
 * rows to build an ordered selection. selectedPages holds the tapped pages in tap order and is
 * matched to list items by path. Each selected row shows a badge with its 1-based place in that
 * list. A tap goes through PageViewHolder.toggleSelection, which edits selectedPages, rebinds
 * every row and passes the new list to selectionListener. submitList replaces the items, and uses
 * DiffUtil to animate the change only when the list already had items.
 */
package app.scan.pick

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.BaseChatViewHolder
import app.chat.item.BaseListAdapter
import app.common.helpers.CommonHelpers
import app.ui.binding.TwoTextRowBinding
import com.bumptech.glide.Glide
import com.galdarel.messenger.R

class PickPagesAdapter(private val context: Context) :
    BaseListAdapter<PickPageData>() {
    /**
     * Holds page.copy() objects, not the items themselves, so entries are matched by path.
     */
    @JvmField
    var selectedPages = ArrayList<PickPageData>()
    @JvmField
    var selectionListener: ((ArrayList<PickPageData>) -> Unit)? = null
    override fun onBindViewHolder(
        holder: BaseChatViewHolder<PickPageData>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // This partial rebind reads only the first payload's "is_selected" flag. It updates the
        // selection state and badge without reloading the thumbnail.
        if (payloads.isNotEmpty()) {
            val bundle = payloads[0] as Bundle
            val isSelected = bundle.getBoolean("is_selected", false)
            val vh = holder as PageViewHolder
            vh.binding.leftImage.isSelected = isSelected
            vh.binding.subtitleText.text = if (isSelected) "${position + 1}" else ""

        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: BaseChatViewHolder<PickPageData>, position: Int) {
        super.onBindViewHolder(holder, position)
        holder as PageViewHolder
        items?.get(position)?.let { page ->
            val selectedIndex = selectedPages.indexOfFirst { s ->
                s.path == page.path
            }
            // The badge shows the place in the selection, not the list position. For example, the
            // third page tapped shows "3" wherever it sits in the list.
            holder.binding.leftImage.isSelected = selectedIndex > -1
            holder.binding.subtitleText.text = if (selectedIndex > -1) "${selectedIndex + 1}" else ""
            holder.binding.root.setOnClickListener { view ->
                holder.toggleSelection(this@PickPagesAdapter, page, view)
            }

            Glide.with(context).load(page.path).into(holder.binding.rightImage)
            // The title always shows the 1-based list position.
            holder.binding.titleText.text = "${position + 1}"
        }

    }


    inner class PageViewHolder(
        val binding: TwoTextRowBinding
    ) : BaseChatViewHolder<PickPageData>(binding) {

        fun toggleSelection(adapter: PickPagesAdapter, page: PickPageData, view: View) {
            val isSelected = adapter.selectedPages.any { s -> s.path == page.path }
            if (isSelected) {

                // Removing an entry shifts every later entry down by one. That is why the whole
                // list is rebound below rather than just this row.
                adapter.selectedPages.removeIf { s -> s.path == page.path }
                page.selected = false
            } else {
                page.selected = true
                adapter.selectedPages.add(page.copy())
            }
            // A full rebind refreshes every row's badge number after the selection order changes.
            adapter.notifyDataSetChanged()
            // The listener receives the live list, not a snapshot.
            adapter.selectionListener?.invoke(adapter.selectedPages)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatViewHolder<PickPageData> {
        val root = CommonHelpers.inflateLayout(
            parent,
            R.layout.item_pick_page_layout,
            parent,
            false
        )
        // Each lookup throws with the missing view's name if the inflated layout lacks that id.
        val flSelect = root.findViewById<FrameLayout>(R.id.fl_select)
            ?: throw NullPointerException("Missing required view with ID: flSelect")
        val ivCheckSelected = root.findViewById<AppCompatImageView>(R.id.iv_check_selected)
            ?: throw NullPointerException("Missing required view with ID: ivCheckSelected")
        val ivDocument = root.findViewById<AppCompatImageView>(R.id.iv_document)
            ?: throw NullPointerException("Missing required view with ID: ivDocument")
        val tvPosition = root.findViewById<AppCompatTextView>(R.id.tv_position)
            ?: throw NullPointerException("Missing required view with ID: tvPosition")
        val tvSelectedNumber = root.findViewById<AppCompatTextView>(R.id.tv_selected_number)
            ?: throw NullPointerException("Missing required view with ID: tvSelectedNumber")
        val binding = TwoTextRowBinding(
            root as ConstraintLayout,
            flSelect,
            ivCheckSelected,
            ivDocument,
            tvPosition,
            tvSelectedNumber
        )
        return PageViewHolder(binding)
    }


    fun submitList(data: List<PickPageData>) {
        val hasData = items?.isNotEmpty() ?: false
        val dataClone = data.toMutableList()
        if (hasData) {
            // When hasData is true, items is non-null, so the empty fallback here is never the
            // list that gets diffed.
            val pageDiffCallback = PageDiffCallback(items ?: arrayListOf(), dataClone)
            val diffResult = DiffUtil.calculateDiff(pageDiffCallback)
            diffResult.dispatchUpdatesTo(this)
            // The items list is replaced only after the updates have been dispatched, so the diff
            // is computed against the old contents.
            items?.clear()
            items?.addAll(dataClone)
        } else {
            // The first load, or a load into an empty list, skips diffing and sets the items
            // directly.
            setItems(dataClone)
        }
    }
}
