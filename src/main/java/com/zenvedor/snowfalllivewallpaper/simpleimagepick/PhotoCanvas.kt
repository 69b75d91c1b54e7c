/*
 * Shows a picked photo fitted inside the view, over either a coloured BarDrawable backdrop or a
 * blurred bitmap stretched to the view. The user can scale, pan, flip and turn the photo in
 * quarter turns. Public setters only store bitmaps or flags and invalidate. The fitting and
 * blur-rect setup run at the end of onDraw, once the view has a size, so a photo may be set before
 * layout. Touches go to a GestureHandler that onDraw recreates on each width change. Each frame,
 * onDraw reads the handler's scale and translation, writes back the visible clip bounds, and
 * advances the rotation animation via FrameTimer.
 */
package com.zenvedor.snowfalllivewallpaper.simpleimagepick

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.zenvedor.snowfalllivewallpaper.R

import gestures.GestureHandler

import utils.FrameTimer

import drawing.BarDrawable

class PhotoCanvas @JvmOverloads constructor (
    c: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(c, attrs, defStyleAttr) {

    private var viewWidth = 0
    private var viewHeight = 0

    private var centerX = 0f
    private var centerY = 0f

    private var photoBitmap: Bitmap? = null
    private var blurredBitmap: Bitmap? = null

    /**
     * The photo is drawn only while this is true; fitPhoto sets it, and both a resize and recycle
     * clear it.
     */
    private var photoReady = false
    private var blurPending = false
    private var fitPending = false

    private var useBlurredBack = false

    private lateinit var mainBack: BarDrawable
    private lateinit var gesture: GestureHandler

    /**
     * currentAngle is baseAngle plus the progress of the running turn (spinDelta). Between turns,
     * baseAngle holds the resting angle.
     */
    private var baseAngle = 0f
    private var currentAngle = 0f
    private var spinDelta = 0f

    private var spinning = false

    /**
     * Each flip value is +1 or -1 and multiplies the canvas scale, mirroring the photo about the
     * view centre.
     */
    private var flipX = 1f
    private var flipY = 1f

    private val frameTimer = FrameTimer()

    private val photoPaint = Paint(Paint.DITHER_FLAG)
    private val photoSrcRect = Rect()
    private val photoDstRect = RectF()

    private val blurSrcRect = Rect()
    private val blurDstRect = Rect()

    private val clipRect = Rect()

    /**
     * Advances a running turn by -5 times the frame delta and clamps it at exactly -90. Resting
     * angles therefore stay exact multiples of -90, which lets the when below match them. Kotlin's
     * % keeps the sign, so the angle goes 0, -90, -180, -270, then back to 0 after four turns.
     */
    private fun animateRotation() {
        if (spinning) {
            val delta = -5f
            spinDelta += delta * frameTimer.getDelta()

            if (spinDelta <= -90f) {
                spinDelta = -90f
                spinning = false
            }

            currentAngle = (baseAngle + spinDelta) % 360f

            if (!spinning) {
                baseAngle = currentAngle
                spinDelta = 0f

                // After a quarter turn the photo's width and height swap relative to the view
                when(currentAngle) {
                    -90f, -270f -> {
                        gesture.setWidthRatio(
                            photoDstRect.height().div(viewWidth)
                        )

                        gesture.setHeightRatio(
                            photoDstRect.width().div(viewHeight)
                        )
                    }

                    0f, -180f -> {
                        gesture.setWidthRatio(
                            photoDstRect.width().div(viewWidth)
                        )

                        gesture.setHeightRatio(
                            photoDstRect.height().div(viewHeight)
                        )
                    }
                }
            }

            // onDraw calls this method every frame, so invalidating here keeps the animation
            // running until the turn ends.
            invalidate()
        }
    }

    /**
     * Expects blurredBitmap to be set. It maps the whole bitmap onto the whole view, stretching it
     * regardless of aspect ratio.
     */
    private fun updateBlurredBack() {
        val bmp = blurredBitmap!!

        blurSrcRect.set(0, 0, bmp.width, bmp.height)
        blurDstRect.set(0, 0, viewWidth, viewHeight)

        useBlurredBack = true
        blurPending = false

        invalidate()
    }

    /**
     * scale is the photo's height/width ratio. For a 1080x1920 view (ratio 1.78) and a 4000x3000
     * photo (scale 0.75), the photo fills the width with height 810 and offsetY 555. That gives
     * dst (0,555,1080,1365) and ratios 1.0 and about 0.42.
     */
    private fun fitPhoto() {
        val bmp = photoBitmap ?: return

        val imgW = bmp.width
        val imgH = bmp.height
        val scale = imgH.toFloat() / imgW.toFloat()

        photoSrcRect.set(0, 0, imgW, imgH)

        val offsetY = viewHeight * 0.5f - viewWidth * 0.5f * scale
        val offsetX = viewWidth * 0.5f - viewHeight * 0.5f / scale

        val viewRatio = viewHeight.toFloat() / viewWidth.toFloat()

        // Fit the photo inside the view, keeping its aspect ratio
        if (viewRatio >= scale) {
            photoDstRect.set(
                0f,
                offsetY,
                viewWidth.toFloat(),
                (viewWidth * scale).toInt() + offsetY
            )
        } else {
            photoDstRect.set(
                offsetX,
                0f,
                offsetX + viewHeight / scale,
                viewHeight.toFloat()
            )
        }

        gesture.setWidthRatio(photoDstRect.width().div(viewWidth))
        gesture.setHeightRatio(photoDstRect.height().div(viewHeight))

        photoReady = true
        fitPending = false

        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches before the first sized draw are ignored but still consumed.
        if (::gesture.isInitialized) {
            gesture.onTouch(event)
            invalidate()
        }

        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A width change recreates the gesture handler, discarding scale and pan, and fits the
        // photo to the new size.
        if (viewWidth != width) {
            viewWidth = width
            viewHeight = height

            centerX = viewWidth.toFloat()
            centerX *= 0.5f

            centerY = viewHeight.toFloat()
            centerY *= 0.5f

            photoReady = false
            fitPending = true

            // The backdrop is rebuilt at the new size with the centerMain colour. A colour set
            // earlier is replaced, and setBackColor* must not run before this first sized draw.
            mainBack = BarDrawable(
                context,
                RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat()),
                R.color.centerMain
            )

            gesture = GestureHandler(
                viewWidth.toFloat(),
                viewHeight.toFloat()
            )
        }

        if (viewWidth != 0) {
            if (photoReady) {
                // The background is drawn before save(), so gestures never move or scale it.
                if (useBlurredBack) canvas.drawBitmap(
                    blurredBitmap!!, blurSrcRect, blurDstRect, photoPaint
                ) else mainBack.draw(canvas)

                canvas.save()

                val scale = gesture.currentScale()

                canvas.scale(
                    scale * flipX,
                    scale * flipY,
                    centerX,
                    centerY
                )

                // Runs before rotate below, so the angle used is already updated for this frame.
                animateRotation()

                if (gesture.translationX() != 0f || gesture.translationY() != 0f) {
                    canvas.translate(
                        gesture.translationX(),
                        gesture.translationY()
                    )
                }

                // Read after scale and translate but before rotate, so the gesture handler gets
                // the visible area in photo coordinates, unaffected by rotation.
                canvas.getClipBounds(clipRect)

                gesture.bounds().set(clipRect)

                if (0f != currentAngle) {
                    canvas.rotate(
                        currentAngle,
                        centerX,
                        centerY
                    )
                }

                canvas.drawBitmap(
                    photoBitmap!!, photoSrcRect, photoDstRect, photoPaint
                )

                canvas.restore()
            }

            // Deferred work runs after drawing. fitPhoto invalidates, so a newly fitted photo
            // appears on the next frame.
            if (fitPending) fitPhoto()
            if (blurPending) updateBlurredBack()
        } else (context as Activity).runOnUiThread {
            invalidate()
        }
    }

    fun setBackColorResource(resId: Int) {
        mainBack.setColorResource(resId)
        useBlurredBack = false

        invalidate()
    }

    fun setBackColorInt(color: Int) {
        mainBack.setColor(color)
        useBlurredBack = false

        invalidate()
    }

    fun setBlurredBack(blurred: Bitmap?) {
        blurredBitmap = blurred
        blurPending = true

        invalidate()
    }

    /**
     * Has no effect until a blurred bitmap has been supplied.
     */
    fun setBlurredEnabled(enabled: Boolean) {
        if (blurredBitmap == null) return

        useBlurredBack = enabled
        invalidate()
    }

    fun setPhoto(b: Bitmap) {
        photoBitmap = b
        fitPending = true

        invalidate()
    }

    /**
     * Starts one -90° quarter turn. Calling it again mid-turn only keeps the current turn going.
     */
    fun startRotation() {
        spinning = true
        invalidate()
    }

    /**
     * Resets scale and pan only; rotation and flips stay, and nothing is redrawn until the next
     * invalidate. Needs the first sized draw to have created the gesture handler.
     */
    fun resetGesture() {
        gesture.setScale(1f)
        gesture.setTranslationX(0f)
        gesture.setTranslationY(0f)
    }

    fun flipHorizontal() {
        flipX = -flipX
        gesture.setFlippedHorizontally(flipX == -1f)

        invalidate()
    }

    fun flipVertical() {
        flipY = -flipY
        gesture.setFlippedVertically(flipY == -1f)

        invalidate()
    }

    /**
     * Clears the draw flags before recycling, so onDraw no longer touches the released bitmaps.
     * The callback runs before the final invalidate.
     */
    fun recycle(recycleFinished: () -> Unit) {
        photoReady = false
        useBlurredBack = false

        photoBitmap?.recycle()
        photoBitmap = null

        blurredBitmap?.recycle()
        blurredBitmap = null

        recycleFinished()

        invalidate()
    }
}
