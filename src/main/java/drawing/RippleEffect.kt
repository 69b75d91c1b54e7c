package drawing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.SystemClock
import android.view.View
import androidx.core.content.res.ResourcesCompat
import kotlin.math.hypot
import kotlin.math.max

/**
 * A touch ripple: a circle that grows from its centre over [rect] (clipped to its corners of
 * rx, ry) and fades, for [DURATION] ms once started.
 */
class RippleEffect(context: Context, rect: RectF, colorRes: Int, rx: Float, ry: Float) {
    private val bounds = RectF(rect)
    private val clip = Path().apply { addRoundRect(bounds, rx, ry, Path.Direction.CW) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(context.resources, colorRes, null)
    }
    private val baseAlpha = paint.alpha
    private var centerX = bounds.centerX()
    private var centerY = bounds.centerY()
    private var running = false
    private var startTime = 0L

    fun setCenter(x: Float, y: Float) {
        centerX = x
        centerY = y
    }

    fun setRunning(run: Boolean) {
        if (run && !running) startTime = SystemClock.uptimeMillis()
        running = run
    }

    fun isRunning() = running

    /** Draws the ripple while it runs and asks [view] for the next frame; calls [onEnd] once it is over. */
    fun draw(canvas: Canvas, view: View, onEnd: () -> Unit) {
        if (!running) return
        val progress = (SystemClock.uptimeMillis() - startTime) / DURATION.toFloat()
        if (progress >= 1f) {
            running = false
            onEnd()
            return
        }
        val farthest = max(
            max(hypot(centerX - bounds.left, centerY - bounds.top), hypot(bounds.right - centerX, centerY - bounds.top)),
            max(hypot(centerX - bounds.left, bounds.bottom - centerY), hypot(bounds.right - centerX, bounds.bottom - centerY))
        )
        paint.alpha = (baseAlpha * (1f - progress)).toInt()
        canvas.save()
        canvas.clipPath(clip)
        canvas.drawCircle(centerX, centerY, farthest * progress, paint)
        canvas.restore()
        view.postInvalidateOnAnimation()
    }

    companion object {
        const val DURATION = 300L
    }
}
