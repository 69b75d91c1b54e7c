package y6

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.SystemClock
import android.view.View
import androidx.core.content.res.ResourcesCompat

/**
 * The round thumb of a switch or slider: a circle filled with a vertical gradient of two colours,
 * over a shadow image from the assets, with a halo while highlighted. It slides to [targetRect]
 * once set moving. [shadowPlace] holds the point of the shadow image that sits under the circle's
 * centre (x and y, as fractions of the image) and the share of the image's width and height that
 * the circle covers.
 */
class CheckCircle(
    view: View,
    rect: RectF,
    private val targetRect: RectF,
    colorRes: IntArray,
    shadowPath: String,
    private val shadowPlace: FloatArray
) {
    private val resources = view.resources
    private val rect = RectF(rect)
    private val startRect = RectF()
    private var startTime = 0L
    private var moving = false
    private var highlighted = false
    private var colors = IntArray(2)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val haloPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadow: Bitmap? =
        if (shadowPath.isEmpty()) null else view.context.assets.open(shadowPath).use { BitmapFactory.decodeStream(it) }
    private val shadowRect = RectF()

    init {
        setColors(colorRes)
    }

    fun targetRect(): RectF = targetRect

    fun setColors(colorRes: IntArray) {
        colors = IntArray(2) { ResourcesCompat.getColor(resources, colorRes[it], null) }
        haloPaint.color = colors[0]
        haloPaint.alpha = 90
    }

    fun setHighlighted(highlight: Boolean) {
        highlighted = highlight
    }

    fun setMoving(move: Boolean) {
        if (move) {
            startRect.set(rect)
            startTime = SystemClock.uptimeMillis()
        }
        moving = move
    }

    fun isMoving() = moving

    /** Moves the circle's centre to [x]. */
    fun setCenterX(x: Float) {
        rect.offset(x - rect.centerX(), 0f)
    }

    /** Slides the circle towards the target while moving; calls [onDone] on the frame it arrives. */
    fun animate(view: View, onDone: () -> Unit) {
        if (!moving) return
        val progress = (SystemClock.uptimeMillis() - startTime) / DURATION.toFloat()
        if (progress >= 1f) {
            rect.set(targetRect)
            moving = false
            onDone()
        } else {
            rect.set(
                startRect.left + (targetRect.left - startRect.left) * progress,
                startRect.top + (targetRect.top - startRect.top) * progress,
                startRect.right + (targetRect.right - startRect.right) * progress,
                startRect.bottom + (targetRect.bottom - startRect.bottom) * progress
            )
            view.postInvalidateOnAnimation()
        }
    }

    fun draw(canvas: Canvas) {
        val radius = rect.width() * 0.5f
        shadow?.let {
            val w = rect.width() / shadowPlace[2]
            val h = rect.height() / shadowPlace[3]
            shadowRect.set(0f, 0f, w, h)
            shadowRect.offset(rect.centerX() - w * shadowPlace[0], rect.centerY() - h * shadowPlace[1])
            canvas.drawBitmap(it, null, shadowRect, null)
        }
        if (highlighted) canvas.drawCircle(rect.centerX(), rect.centerY(), radius * 1.6f, haloPaint)
        paint.shader = LinearGradient(0f, rect.top, 0f, rect.bottom, colors[0], colors[1], Shader.TileMode.CLAMP)
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint)
    }

    companion object {
        const val DURATION = 200L
    }
}
