package items

import android.view.View
import androidx.viewbinding.ViewBinding

/** An item of a PicsAdapter list: its layout, the binding of its view, and the columns it spans. */
abstract class BindingItem<VB : ViewBinding> {
    abstract fun createBinding(view: View): VB

    abstract fun getLayout(): Int

    /** The columns the item spans of [spanCount]; one by default. */
    open fun getSpanSize(spanCount: Int, position: Int) = 1

    abstract fun bindItem(viewBinding: VB, position: Int)

    fun bind(view: View, position: Int) = bindItem(createBinding(view), position)
}
