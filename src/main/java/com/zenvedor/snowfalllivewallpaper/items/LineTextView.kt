/*
 * Draws a crown icon centred on the view's top edge, a centred text line on the bottom edge, and
 * two horizontal gradient lines on either side of the text. All geometry, paints and shaders are
 * built inside onDraw whenever the width changes, kept in fields, and reused on later draws. The
 * text is measured only in that block, so a new text set after the first sized draw keeps the old
 * position and line ends until the width changes.
 */
package com.zenvedor.snowfalllivewallpaper.items

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.zenvedor.snowfalllivewallpaper.R

class LineTextView @JvmOverloads constructor(
    c: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(c, attrs, defStyle) {

    /**
     * Zero means no layout has been computed yet; the draw block below checks this before touching
     * the lateinit fields.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    private var textX = 0f
    private var textY = 0f
    private lateinit var icon: VectorDrawableCompat

    private lateinit var lineGradientLeft: LinearGradient
    private lateinit var lineGradientRight: LinearGradient

    private val linePaint = Paint()
    private val textPaint = Paint()

    private var leftLineRect = RectF()
    private var rightLineRect = RectF()

    var text: String = " "

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if(viewWidth != width) {
            viewWidth = width
            viewHeight = height

            icon = VectorDrawableCompat.create(resources, R.drawable.crown_pink, null)!!

            // icon
            val iconHeight = viewHeight * 0.85f

            // Keeps the icon's intrinsic aspect ratio: an intrinsic 24x12 icon in a 100 px tall
            // view gets height 85 and width 170.
            val iconWidth = icon.intrinsicWidth * iconHeight / icon.intrinsicHeight
            val margin = viewWidth * 0.5f - iconWidth * 0.5f

            // The vertical bounds run from -h/2 to +h/2, so half of the icon lies above the view's
            // top edge.
            icon.setBounds(
                margin.toInt(),
                -iconHeight.times(0.5f).toInt(),
                (margin + iconWidth).toInt(),
                iconHeight.times(0.5f).toInt()
            )

            // text
            textPaint.typeface = ResourcesCompat.getFont(context, R.font.poppins)

            textPaint.textSize = viewHeight * 0.5f
            textPaint.color = ResourcesCompat.getColor(resources, R.color.darkButtons, null)

            val textWidth = textPaint.measureText(text)

            // Centres the text horizontally and puts its baseline on the bottom edge.
            textX = viewWidth * 0.5f - textWidth * 0.5f
            textY = viewHeight.toFloat()

            // left line
            leftLineRect = RectF(
                0f,
                viewHeight * 0.8f,
                textX - viewWidth * 0.016f,
                viewHeight * 0.84f
            )

            // Fades from transparent at the far left to the button colour next to the text. With
            // width 1000 and text width 200, textX is 400 and the left line spans 0 to 384,
            // leaving a gap of 1.6% of the width.
            lineGradientLeft = LinearGradient(
                leftLineRect.left,
                leftLineRect.centerY(),
                leftLineRect.right,
                leftLineRect.centerY(),
                Color.TRANSPARENT,
                ResourcesCompat.getColor(resources, R.color.darkButtons, null),
                Shader.TileMode.CLAMP
            )

            // right line

            rightLineRect = RectF(
                textX + textWidth + viewWidth * 0.016f,
                viewHeight * 0.8f,
                viewWidth.toFloat(),
                viewHeight * 0.84f
            )

            // Mirrors the left line: opaque next to the text, fading out toward the right edge.
            lineGradientRight = LinearGradient(
                rightLineRect.left,
                rightLineRect.centerY(),
                rightLineRect.right,
                rightLineRect.centerY(),
                ResourcesCompat.getColor(resources, R.color.darkButtons, null),
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )

            linePaint.isDither = true
        }

        if (viewWidth != 0) {
            icon.draw(canvas)

            /// Left line
            linePaint.shader = lineGradientLeft
            // One paint serves both lines, so its shader must be swapped before each rect is
            // drawn.
            canvas.drawRect(leftLineRect, linePaint)

            /// Right line
            linePaint.shader = lineGradientRight
            canvas.drawRect(rightLineRect, linePaint)

            // Text
            canvas.drawText(text, textX, textY, textPaint)
        }
    }
}
