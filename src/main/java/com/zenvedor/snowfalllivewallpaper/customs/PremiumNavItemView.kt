/*
 * Draws a navigation row with a 1-pixel divider along the top, an icon centred on marginLeft just
 * below the middle, a main label and a two-line sub label, with a ripple on top and taps reported
 * to a ClickListener. onDraw rebuilds the icon, labels, divider, click area and ripple whenever
 * the width changes, then sets attached so that touches are handled. updateTexts replaces the
 * labels between layouts and reuses viewHeight and iconWidth from the last build, so its positions
 * match the ones onDraw computes. A press followed by a release inside the view calls onClick,
 * while startRipple and the ripple-end callback are left to the caller.
 */
package com.zenvedor.snowfalllivewallpaper.customs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenvedor.snowfalllivewallpaper.R
import drawing.BarDrawable
import drawing.LabelDrawable
import drawing.RippleEffect

class PremiumNavItemView @JvmOverloads constructor(
    c: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(c, attrs, defStyle) {

    interface ClickListener {
        fun onClick()
        fun onRippleEnd()
    }

    private lateinit var icon: VectorDrawableCompat
    private lateinit var divider: BarDrawable
    private var mainTextDraw: LabelDrawable? = null
    private var subTextDraw: LabelDrawable? = null

    /**
     * This stores the scaled icon width from onDraw so that updateTexts can place the labels at
     * the same x position.
     */
    private var iconWidth = 0f

    private lateinit var clickArea: RectF

    private var viewWidth = 0
    private var viewHeight = 0

    private var attached = false
    private var pressed = false

    private lateinit var ripple: RippleEffect

    var iconRes = 0
    var text = ""
    /**
     * Both sub lines live in this one array, which is filled from XML, overwritten by updateTexts
     * and passed to the sub label.
     */
    var subText = arrayOf("", "")
    var marginLeft = 0

    private var iconScale = 0.2f
    private var textScale = 0.14f
    private var subTextScale = 0.12f
    private var textColor = R.color.navItemText
    private var subTextColor = R.color.subNavItemText

    private var clickListener: ClickListener? = null

    /**
     * XML Attribute conf
     */
    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.premiumNavItemView).apply {
                iconRes = getResourceId(R.styleable.premiumNavItemView_icon, 0)

                getString(R.styleable.premiumNavItemView_text)?.let { text = it }

                getString(R.styleable.premiumNavItemView_subText1)?.let { subText[0] = it }

                getString(R.styleable.premiumNavItemView_subText2)?.let { subText[1] = it }

                marginLeft = getDimensionPixelSize(R.styleable.premiumNavItemView_marginLeft, 0)

                recycle()
            }
        }
    }

    fun setClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    /**
     * This depends on clickArea and ripple, which exist only after the first onDraw with a
     * non-zero width.
     */
    fun startRipple() {
        ripple.setCenter(clickArea.centerX(), clickArea.centerY())
        ripple.setRunning(true)
        invalidate()
    }

    /**
     * Labels are rebuilt only when the main text or either of the first two sub strings differs,
     * and theSubText needs at least two entries. Called before the first draw, it sizes the labels
     * from a viewHeight and iconWidth of 0. The stored strings still appear correctly later,
     * because the next width change rebuilds both labels from text and subText.
     */
    fun updateTexts(mainText: String, theSubText: Array<String>) {
        if (this.text != mainText || this.subText[0] != theSubText[0] || this.subText[1] != theSubText[1]) {
            this.text = mainText
            mainTextDraw = null
            mainTextDraw = LabelDrawable(
                context,
                arrayOf(text),
                viewHeight * textScale,
                textColor,
                iconWidth + marginLeft * 1.25f,
                viewHeight * 0.5f,
                false
            )

            this.subText[0] = theSubText[0]
            this.subText[1] = theSubText[1]
            subTextDraw = null
            subTextDraw = LabelDrawable(
                context,
                this.subText,
                viewHeight * subTextScale,
                subTextColor,
                iconWidth + marginLeft * 1.25f,
                viewHeight * 0.74f,
                false
            )

            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (viewWidth != width) {
            viewWidth = width
            viewHeight = height

            // For example, a height of 200 with a 24x24 icon gives a 40x40 icon centred at y 106,
            // so it spans y 86 to 126. The labels get sizes 28 and 24, and are centred at y 100
            // and y 148.
            VectorDrawableCompat.create(context.resources, iconRes, null)!!.apply {
                icon = this

                val finalHeight = viewHeight * iconScale
                val finalWidth = intrinsicWidth * finalHeight / intrinsicHeight
                val halfWidth = finalWidth * 0.5f
                iconWidth = finalWidth
                val halfHeight = finalHeight * 0.5f

                setBounds(
                    (marginLeft - halfWidth).toInt(),
                    (viewHeight * 0.53f - halfHeight).toInt(),
                    (marginLeft + halfWidth).toInt(),
                    (viewHeight * 0.53f + halfHeight).toInt()
                )

                mainTextDraw = LabelDrawable(
                    context,
                    arrayOf(text),
                    viewHeight * textScale,
                    textColor,
                    finalWidth + marginLeft * 1.25f,
                    viewHeight * 0.5f,
                    false
                )

                subTextDraw = LabelDrawable(
                    context,
                    subText,
                    viewHeight * subTextScale,
                    subTextColor,
                    finalWidth + marginLeft * 1.25f,
                    viewHeight * 0.74f,
                    false
                )
            }

            // The divider is a strip 1 pixel high across the full width at the top edge.
            val dividerArea = RectF(0f, 0f, viewWidth.toFloat(), 1f)
            divider = BarDrawable(
                context,
                dividerArea,
                R.color.divider
            )

            clickArea = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())

            ripple = RippleEffect(context, clickArea, R.color.rippleNeutral, 0f, 0f)

            attached = true
        }

        // The divider and labels are drawn first, then the icon, and the ripple last so that it
        // covers everything. The labels are nullable because updateTexts resets them.
        if (viewWidth != 0) {
            divider.draw(canvas)
            mainTextDraw?.draw(canvas)
            subTextDraw?.draw(canvas)

            icon.draw(canvas)

            ripple.draw(canvas, this) {
                clickListener?.onRippleEnd()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (attached && event != null) {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // A press here is accepted even while the ripple is still running.
                    if (clickArea.contains(event.x, event.y)) {
                        pressed = true
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (pressed && clickArea.contains(event.x, event.y)) {
                        clickListener?.onClick()
                    }
                    pressed = false
                }

                MotionEvent.ACTION_CANCEL -> pressed = false
            }
        }
        // Returning true for every event keeps the up and cancel events coming to this view.
        return true
    }
}
