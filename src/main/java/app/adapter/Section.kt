package app.adapter

import items.BindingItem

/** A group of list items and of sections; a change anywhere in it tells the adapter showing it. */
open class Section(items: List<BindingItem<*>> = emptyList()) {
    private val children = mutableListOf<Any>().apply { addAll(items) }
    internal var onChanged: () -> Unit = {}

    fun addSection(section: Section) {
        section.onChanged = { onChanged() }
        children.add(section)
        onChanged()
    }

    fun addItems(items: List<BindingItem<*>>) {
        children.addAll(items)
        onChanged()
    }

    fun clear() {
        children.clear()
        onChanged()
    }

    /** Its items, those of its sections in their place. */
    fun items(): List<BindingItem<*>> = children.flatMap { if (it is Section) it.items() else listOf(it as BindingItem<*>) }
}
