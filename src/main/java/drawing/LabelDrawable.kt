package drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat

/**
 * One or more lines of text of [size] px, stacked and centred as a block on [y]. With [centered]
 * each line is centred on [x], otherwise it starts at [x].
 */
class LabelDrawable(
    context: Context,
    private val lines: Array<String>,
    size: Float,
    colorRes: Int,
    private val x: Float,
    private val y: Float,
    centered: Boolean = true
) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = size
        color = ResourcesCompat.getColor(context.resources, colorRes, null)
        textAlign = if (centered) Paint.Align.CENTER else Paint.Align.LEFT
    }

    fun draw(canvas: Canvas) {
        val lineHeight = paint.fontSpacing
        // Baseline of the first line, so that the block of lines is centred on y.
        var baseline = y - lineHeight * (lines.size - 1) * 0.5f - (paint.ascent() + paint.descent()) * 0.5f
        for (line in lines) {
            canvas.drawText(line, x, baseline, paint)
            baseline += lineHeight
        }
    }
}
