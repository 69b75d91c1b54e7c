/*
 * Feeds a RecyclerView grid from a Section. Each change of the section re-reads its flattened
 * items and redraws the whole list, and each item gives its own layout, span and binding. The
 * layout id serves as the view type, so onCreateViewHolder inflates it as it is.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import items.BindingItem

/** Shows the items of a section in a grid of its columns. */
class PicsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var columns = 1
    private var items: List<BindingItem<*>> = emptyList()

    fun setColumns(columns: Int) {
        this.columns = columns
    }

    fun getColumns() = columns

    fun getSpanSizeLookup() = object : GridLayoutManager.SpanSizeLookup() {
        // Reads columns at each call, so the lookup follows later setColumns calls without being
        // made again.
        override fun getSpanSize(position: Int) = items[position].getSpanSize(columns, position)
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    fun setSection(section: Section) {
        // Replaces any callback the section held before, so only the last adapter given this
        // section hears its changes.
        section.onChanged = {
            items = section.items()
            notifyDataSetChanged()
        }
        // Runs the callback once straight away, so the list fills without waiting for the
        // section's first change.
        section.onChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = items[position].bind(holder.itemView, position)
}
