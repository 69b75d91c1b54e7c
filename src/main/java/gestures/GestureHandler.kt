package gestures

import android.graphics.Rect
import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Turns touches on a [width] by [height] view into the scale and pan of the photo it shows: two
 * fingers pinch it between [MIN_SCALE] and [MAX_SCALE], one drags it, keeping the view's centre
 * on the photo. The photo covers widthRatio and heightRatio of the view; flipped, it moves the
 * other way round on the canvas, so that it still follows the finger.
 */
class GestureHandler(private val width: Float, private val height: Float) {
    private var scale = 1f
    private var translationX = 0f
    private var translationY = 0f
    private var widthRatio = 1f
    private var heightRatio = 1f
    private var flippedX = false
    private var flippedY = false
    private val bounds = Rect()
    private var lastX = 0f
    private var lastY = 0f
    private var span = 0f

    fun onTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> follow(event, 0)
            MotionEvent.ACTION_POINTER_DOWN -> span = span(event)
            MotionEvent.ACTION_POINTER_UP -> {
                span = 0f
                follow(event, if (event.actionIndex == 0) 1 else 0)
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount > 1) {
                val now = span(event)
                if (span > 0f) setScale(scale * now / span)
                span = now
            } else {
                setTranslationX(translationX + (event.x - lastX) / scale * if (flippedX) -1 else 1)
                setTranslationY(translationY + (event.y - lastY) / scale * if (flippedY) -1 else 1)
                follow(event, 0)
            }
        }
    }

    private fun follow(event: MotionEvent, index: Int) {
        lastX = event.getX(index)
        lastY = event.getY(index)
    }

    private fun span(event: MotionEvent) = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))

    fun currentScale() = scale
    fun translationX() = translationX
    fun translationY() = translationY

    /** The part of the canvas shown, as its owner last saw it. */
    fun bounds() = bounds

    fun setScale(scale: Float) {
        this.scale = scale.coerceIn(MIN_SCALE, MAX_SCALE)
    }

    fun setTranslationX(x: Float) {
        val limit = abs(width * widthRatio / 2)
        translationX = x.coerceIn(-limit, limit)
    }

    fun setTranslationY(y: Float) {
        val limit = abs(height * heightRatio / 2)
        translationY = y.coerceIn(-limit, limit)
    }

    fun setWidthRatio(ratio: Float) {
        widthRatio = ratio
        setTranslationX(translationX)
    }

    fun setHeightRatio(ratio: Float) {
        heightRatio = ratio
        setTranslationY(translationY)
    }

    fun setFlippedHorizontally(flipped: Boolean) {
        flippedX = flipped
    }

    fun setFlippedVertically(flipped: Boolean) {
        flippedY = flipped
    }

    companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 5f
    }
}
