package drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.res.ResourcesCompat

/**
 * A filled bar in one colour: a plain rectangle, or one with rounded corners of [radius].
 */
class BarDrawable(
    private val context: Context,
    rect: RectF,
    colorRes: Int,
    private val radius: Float = 0f
) {
    private val rect = RectF(rect)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setColorResource(colorRes)
    }

    fun rect(): RectF = rect

    /** Moves the right end of the bar to [x]. */
    fun setRight(x: Float) {
        rect.right = x
    }

    fun setColorResource(colorRes: Int) {
        paint.color = ResourcesCompat.getColor(context.resources, colorRes, null)
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun draw(canvas: Canvas) = if (radius > 0f) drawRounded(canvas) else drawFlat(canvas)

    fun drawRounded(canvas: Canvas) = canvas.drawRoundRect(rect, radius, radius, paint)

    fun drawFlat(canvas: Canvas) = canvas.drawRect(rect, paint)
}
