/*
 * Draws one vector icon from iconRes, sized to sizeInside of the height, centered horizontally and
 * optionally paired with a shadow. All geometry and the shadow are built in onDraw only when the
 * width changes, then reused. With a shadow, the icon is first bounded in the middle of the full
 * view and drawn into shadow.g(), shadow.d receives shadowArea, and then the icon moves to the
 * raised actualArea. Each frame draws the shadow before the icon.
 */
package com.zenvedor.snowfalllivewallpaper.customs

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zenvedor.snowfalllivewallpaper.R
import y6.ShadowDrawable

class VectorWithShadow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Sizes and distances are fractions of the view size, not pixels, and they are read only when
     * onDraw rebuilds at a new width.
     */
    var iconRes = 0
    var useShadow = true
    var shadowDistanceVertical = 0.1f
    var shadowDistanceHorizontal = 0.01f
    var shadowTransparency = 0.4f
    var sizeInside = 0.7f
    var shadowLength = 0f

    private lateinit var shadow: ShadowDrawable
    private var icon: VectorDrawableCompat? = null
    private var lastWidth = 0
    private var lastHeight = 0

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (lastWidth != width) {
            lastWidth = width
            lastHeight = height
            val actualArea = RectF(0f, 0f, width.toFloat(), height.toFloat())

            if (useShadow) {
                // Shift the icon area up and shrink/offset the shadow area to leave room for the shadow
                val shadowArea = RectF(0f, 0f, width.toFloat(), height.toFloat())
                // Example at 100 px height with vertical 0.1 and length 0: the icon area stays
                // put, and the shadow area shrinks to 5..95 and then shifts down to 10..100. Once
                // length reaches the vertical distance, the icon area rises by that distance
                // instead and the shadow area keeps its height.
                if (shadowDistanceVertical > shadowLength) {
                    actualArea.offset(0f, -shadowLength * lastHeight)
                    val diff = (shadowDistanceVertical - shadowLength) * lastHeight
                    shadowArea.top += diff / 2
                    shadowArea.bottom -= diff / 2
                    shadowArea.offset(0f, diff / 2)
                } else {
                    actualArea.offset(0f, -shadowDistanceVertical * lastHeight)
                }
                // The same shrink and shift applies horizontally: at 100 px wide and 0.01, the
                // shadow area runs from 1 to 100.
                val widthDiff = shadowDistanceHorizontal * width
                shadowArea.left += widthDiff / 2
                shadowArea.right -= widthDiff / 2
                shadowArea.offset(widthDiff / 2, 0f)

                icon = VectorDrawableCompat.create(context.resources, iconRes, null)!!
                val iconH = actualArea.height() * sizeInside
                // The width keeps the drawable's intrinsic aspect ratio: at 100 px square with
                // sizeInside 0.7, a 24 by 24 drawable gets bounds 15,15,85,85.
                val iconW = iconH * icon!!.intrinsicWidth / icon!!.intrinsicHeight
                icon!!.setBounds(
                    (width * 0.5f - iconW * 0.5f).toInt(),
                    (height * 0.5f - iconH * 0.5f).toInt(),
                    (width * 0.5f + iconW * 0.5f).toInt(),
                    (height * 0.5f + iconH * 0.5f).toInt()
                )
                shadow = ShadowDrawable(this, shadowTransparency, width, height)
                icon!!.draw(shadow.g())
                shadow.d(shadowArea)

                // actualArea was only offset, so the size matches the first pass and only the
                // vertical center changes: raised by 5 px, the icon spans 10..80.
                val iconH2 = actualArea.height() * sizeInside
                val iconW2 = iconH2 * icon!!.intrinsicWidth / icon!!.intrinsicHeight
                icon!!.setBounds(
                    (width * 0.5f - iconW2 * 0.5f).toInt(),
                    (actualArea.centerY() - iconH2 * 0.5f).toInt(),
                    (width * 0.5f + iconW2 * 0.5f).toInt(),
                    (actualArea.centerY() + iconH2 * 0.5f).toInt()
                )
            } else {
                icon = VectorDrawableCompat.create(context.resources, iconRes, null)!!
                val iconH = height * sizeInside
                val iconW = iconH * icon!!.intrinsicWidth / icon!!.intrinsicHeight
                icon!!.setBounds(
                    (width * 0.5f - iconW * 0.5f).toInt(),
                    (height * 0.5f - iconH * 0.5f).toInt(),
                    (width * 0.5f + iconW * 0.5f).toInt(),
                    (height * 0.5f + iconH * 0.5f).toInt()
                )
            }
        }

        // Nothing is drawn before a nonzero width. The shadow is drawn first, so the icon covers
        // it.
        if (lastWidth != 0) {
            if (useShadow) shadow.c(canvas)
            icon?.draw(canvas)
        }
    }

    /**
     * The defaults passed are the current field values, so missing attributes leave them
     * unchanged.
     */
    init {
        if (attrs != null) {
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.VectorWithShadow)
            useShadow = styledAttrs.getBoolean(6, true)
            iconRes = styledAttrs.getResourceId(0, iconRes)
            shadowLength = styledAttrs.getFloat(3, shadowLength)
            sizeInside = styledAttrs.getFloat(5, sizeInside)
            shadowDistanceVertical = styledAttrs.getFloat(2, shadowDistanceVertical)
            shadowDistanceHorizontal = styledAttrs.getFloat(1, shadowDistanceHorizontal)
            shadowTransparency = styledAttrs.getFloat(4, shadowTransparency)
            styledAttrs.recycle()
        }
    }
}
