/*
 * Draws a navigation row with a vector icon centred on marginLeft, a single-line label to its
 * right and a ripple on top, and reports taps to a ClickListener. All drawables, the click area
 * and the ripple are built in onDraw whenever the width changes, and attached then enables touch
 * handling. Changes to iconRes, text or marginLeft only show after the next width change, because
 * nothing else rebuilds the drawables. A press followed by a release inside the view calls
 * onClick, while startRipple and the ripple-end callback are left to the caller.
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
import drawing.LabelDrawable
import drawing.RippleEffect

class NavItemView @JvmOverloads constructor(
    c: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(c, attrs, defStyle) {

    interface ClickListener {
        fun onClick()
        fun onRippleEnd()
    }

    private lateinit var icon: VectorDrawableCompat
    private lateinit var textDraw: LabelDrawable

    private lateinit var clickArea: RectF

    private var viewWidth = 0
    private var viewHeight = 0

    private var attached = false
    private var pressed = false

    private lateinit var ripple: RippleEffect

    var iconRes = 0
    var text = ""
    var marginLeft = 0

    /**
     * Icon height and text size are both fractions of the view height.
     */
    private var iconScale = 0.4f
    private var textScale = 0.26f
    /**
     * This holds a color resource id rather than a resolved color, and is passed to LabelDrawable
     * as-is.
     */
    private var textColor = R.color.navItemText

    private var clickListener: ClickListener? = null

    /**
     * XML Attribute conf
     */
    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.navItemView).apply {
                iconRes = getResourceId(R.styleable.navItemView_icon, 0)

                getString(R.styleable.navItemView_text)?.let { text = it }

                marginLeft = getDimensionPixelSize(R.styleable.navItemView_marginLeft, 0)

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

    fun isRippleActive(): Boolean = ripple.isRunning()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // For example, a height of 100 with a 24x24 icon gives a 40x40 icon. With marginLeft 48,
        // the icon spans x 28 to 68 and y 30 to 70, and the label starts at x 40 + 60 = 100 with
        // size 26, centred at y 50.
        if (viewWidth != width) {
            viewWidth = width
            viewHeight = height

            VectorDrawableCompat.create(context.resources, iconRes, null)!!.apply {
                icon = this

                val finalHeight = viewHeight * iconScale
                val finalWidth = intrinsicWidth * finalHeight / intrinsicHeight
                val halfWidth = finalWidth * 0.5f
                val halfHeight = finalHeight * 0.5f

                setBounds(
                    (marginLeft - halfWidth).toInt(),
                    (viewHeight * 0.5f - halfHeight).toInt(),
                    (marginLeft + halfWidth).toInt(),
                    (viewHeight * 0.5f + halfHeight).toInt()
                )

                textDraw = LabelDrawable(
                    context,
                    arrayOf(text),
                    viewHeight * textScale,
                    textColor,
                    finalWidth + marginLeft * 1.25f,
                    viewHeight * 0.5f,
                    false
                )
            }

            clickArea = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())

            ripple = RippleEffect(context, clickArea, R.color.rippleNeutral, 0f, 0f)

            attached = true
        }

        // The text is drawn first, then the icon, and the ripple last so that it covers both.
        if (viewWidth != 0) {
            textDraw.draw(canvas)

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
                    // Unlike ImageButtonView, a press here is accepted even while the ripple is
                    // still running.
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
