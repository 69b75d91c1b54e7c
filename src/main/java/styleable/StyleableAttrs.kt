package styleable

import com.zenvedor.snowfalllivewallpaper.R

/**
 * The attribute arrays that the custom views read, declared in res/values/attrs.xml. The index of
 * each attribute in its array is fixed by the order in which attrs.xml first defines it.
 */
object StyleableAttrs {
    val SimpleTextButton: IntArray = R.styleable.SimpleTextButton
    val navItemView: IntArray = R.styleable.navItemView
    val premiumNavItemView: IntArray = R.styleable.premiumNavItemView
    val imageButtonView: IntArray = R.styleable.imageButtonView
    val RadioCheckBoxView: IntArray = R.styleable.RadioCheckBoxView
    val SpaceBarView: IntArray = R.styleable.SpaceBarView
}
