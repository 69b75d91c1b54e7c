package app.empty

import android.view.View
import androidx.viewbinding.ViewBinding
import app.adapter.Section
import com.zenvedor.snowfalllivewallpaper.R
import items.BindingItem

/** What the list shows when it has nothing: a line across the grid that says so. */
class EmptyState : Section(listOf(Message())) {
    private class Message : BindingItem<ViewBinding>() {
        override fun createBinding(view: View) = ViewBinding { view }
        override fun getLayout() = R.layout.item_empty
        override fun getSpanSize(spanCount: Int, position: Int) = spanCount
        override fun bindItem(viewBinding: ViewBinding, position: Int) {}
    }
}
