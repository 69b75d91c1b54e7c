/*
 * Draws a vector icon centred in the view, with an optional tint and a ripple on top, and reports
 * taps to a ClickListener. Sizing is done in onDraw rather than in layout callbacks: the first
 * draw at a new width records the size, builds the icon bounds, the click area and the ripple, and
 * then sets ready. setImageResource and setTintRes only raise pending flags and invalidate, so
 * their changes take effect on the next draw. A press followed by a release inside the view calls
 * onClick, but the ripple only starts when a caller invokes startRipple.
 */
package com.zenvedor.snowfalllivewallpaper.customs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenvedor.snowfalllivewallpaper.R
import drawing.RippleEffect

class ImageButtonView @JvmOverloads constructor(
    c: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(c, attrs, defStyle) {

    /**
     * onClick is called from onTouchEvent after a completed tap; onRippleEnd is called from the
     * callback that onDraw hands to ripple.draw.
     */
    interface ClickListener {
        fun onClick()
        fun onRippleEnd()
    }

    private var icon: VectorDrawableCompat? = null

    private lateinit var clickArea: RectF

    private var viewWidth = 0
    private var viewHeight = 0

    private var ready = false
    private var pressed = false

    private lateinit var ripple: RippleEffect

    /**
     * These flags are raised by the setters and cleared in onDraw, so changes made between frames
     * are applied together on the next draw.
     */
    private var iconPending = false
    private var tintPending = false

    var imageRes = 0

    var tintColor = 0

    /**
     * Fraction of the view height that the icon fills; the XML default of 0f gives a zero-sized
     * icon.
     */
    var sizeInside = 0f

    private var clickListener: ClickListener? = null

    /**
     * XML Attribute conf
     */
    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.imageButtonView).apply {
                imageRes = getResourceId(R.styleable.imageButtonView_image, 0)

                sizeInside = getFloat(R.styleable.imageButtonView_sizeInside, 0f)

                recycle()
            }
        }
    }

    fun setClickListener(listener: ClickListener?) {
        clickListener = listener
    }

    /**
     * This rebuilds the drawable from imageRes, keeping its aspect ratio and centring it. For
     * example, a height of 200, sizeInside 0.5 and a 24x24 drawable give a 100x100 icon; with a
     * width of 300, its bounds are (100, 50, 200, 150).
     */
    private fun updateIconBounds() {
        iconPending = false
        icon = VectorDrawableCompat.create(context.resources, imageRes, null)!!.also {
            val finalHeight = viewHeight * sizeInside
            val finalWidth = it.intrinsicWidth * finalHeight / it.intrinsicHeight
            val halfWidth = finalWidth * 0.5f
            val halfHeight = finalHeight * 0.5f

            it.setBounds(
                (viewWidth * 0.5f - halfWidth).toInt(),
                (viewHeight * 0.5f - halfHeight).toInt(),
                (viewWidth * 0.5f + halfWidth).toInt(),
                (viewHeight * 0.5f + halfHeight).toInt()
            )
            // A tint already given stays on the new drawable.
            if (tintColor != 0) it.setTint(tintColor)
        }
    }

    private fun applyTint() {
        tintPending = false
        icon?.setTint(tintColor)
        invalidate()
    }

    fun setTintRes(colorRes: Int) {
        tintColor = ResourcesCompat.getColor(context.resources, colorRes, null)
        tintPending = true
        invalidate()
    }

    fun setImageResource(iconRes: Int) {
        iconPending = true
        imageRes = iconRes
        invalidate()
    }

    /**
     * clickArea and ripple are only assigned during the first onDraw with a non-zero width, so
     * this must not be called before then.
     */
    fun startRipple() {
        ripple.setCenter(clickArea.centerX(), clickArea.centerY())
        ripple.setRunning(true)
        invalidate()
    }

    fun isRippleActive(): Boolean = ripple.isRunning()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Only a change in width triggers a rebuild. While the width is still 0, viewWidth stays 0
        // and nothing below is drawn.
        if (viewWidth != width) {
            viewWidth = width
            viewHeight = height

            if (imageRes != 0)
                updateIconBounds()

            clickArea = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())

            ripple = RippleEffect(context, clickArea, R.color.rippleNeutral, 0f, 0f)

            ready = true
        }

        if (viewWidth != 0) {
            if (iconPending)
                updateIconBounds()

            if (tintPending)
                applyTint()

            icon?.draw(canvas)

            ripple.draw(canvas, this) {
                clickListener?.onRippleEnd()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (ready && event != null) {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    // A new press is ignored while the previous ripple is still running.
                    if (!ripple.isRunning() && clickArea.contains(event.x, event.y)) {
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
        // Returning true for every event keeps the up and cancel events coming to this view after
        // a down.
        return true
    }
}
