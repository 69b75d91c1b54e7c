package app.utils

import com.zenvedor.snowfalllivewallpaper.customs.ImageButtonView
import com.zenvedor.snowfalllivewallpaper.customs.SimpleTextButton

/** A tap starts the button's ripple; [action] runs once the ripple is over. */
fun SimpleTextButton.onTap(action: () -> Unit) = setButtonListener(object : SimpleTextButton.ButtonListener {
    override fun onClick() = startRipple()
    override fun onRippleEnd() = action()
})

fun ImageButtonView.onTap(action: () -> Unit) = setClickListener(object : ImageButtonView.ClickListener {
    override fun onClick() = startRipple()
    override fun onRippleEnd() = action()
})
