package com.zenvedor.snowfalllivewallpaper.simpleimagepick

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.ViewTesting.draw
import com.zenvedor.snowfalllivewallpaper.ViewTesting.inflate
import com.zenvedor.snowfalllivewallpaper.ViewTesting.sized
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoCanvasTest {
    private val stripes = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
    /** Four upright stripes of 100 px: red, green, blue, yellow. */
    private val photo get() = Bitmap.createBitmap(IntArray(400 * 400) { stripes[it % 400 / 100] }, 400, 400, Bitmap.Config.ARGB_8888)

    /** A touch of one or two fingers at these x, all on y 200. */
    private fun touch(canvas: PhotoCanvas, action: Int, vararg xs: Float) {
        val properties = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 200f } }
        val now = SystemClock.uptimeMillis()
        canvas.onTouchEvent(MotionEvent.obtain(now, now, action, xs.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun itScalesPansFlipsAndTurnsThePhoto() {
        val canvas = sized(inflate(R.layout.screen_my_photo) as PhotoCanvas, 400, 400)
        canvas.setPhoto(photo)
        draw(canvas)
        fun at(x: Int, y: Int = 200) = draw(canvas).bitmap.getPixel(x, y)
        assertEquals(Color.RED, at(60))

        // Spread from 100 to 200 px apart: twice the size, so x 60 shows the photo's x 130.
        touch(canvas, MotionEvent.ACTION_DOWN, 150f)
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150f, 250f)
        touch(canvas, MotionEvent.ACTION_MOVE, 100f, 300f)
        touch(canvas, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 300f)
        touch(canvas, MotionEvent.ACTION_UP, 100f)
        assertEquals(Color.GREEN, at(60))

        // A drag of 100 px moves the photo 50 of its px: x 60 shows the photo's x 80.
        touch(canvas, MotionEvent.ACTION_DOWN, 200f)
        touch(canvas, MotionEvent.ACTION_MOVE, 300f)
        assertEquals(Color.RED, at(60))
        // Flipped, x 60 shows the photo's x 200 - 50 + 70.
        canvas.flipHorizontal()
        assertEquals(Color.BLUE, at(60))
        // A drag goes no further than half the photo, 200 of its px: x 340 shows the photo's
        // x 200 + 200 - 70, where 850 would have left nothing of the photo there.
        touch(canvas, MotionEvent.ACTION_MOVE, 2000f)
        assertEquals(Color.YELLOW, at(340))

        canvas.flipHorizontal()
        canvas.resetGesture()
        canvas.startRotation()
        // A quarter turn takes 18 s: the stripes then lie across, red at the bottom.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        draw(canvas)
        assertEquals(listOf(Color.YELLOW, Color.RED), listOf(at(200, 60), at(200, 340)))
    }

    @Test
    fun aNewWidthFitsThePhotoAgainAndANewPhotoAfterRecycleShowsOnTheColourBack() {
        val canvas = sized(inflate(R.layout.screen_my_photo) as PhotoCanvas, 400, 400)
        canvas.setPhoto(photo)
        draw(canvas)
        // 300 wide, the photo spans it between y 50 and 350.
        sized(canvas, 300, 400)
        draw(canvas)
        assertEquals(Color.RED, draw(canvas).bitmap.getPixel(40, 200))

        canvas.setBlurredBack(Bitmap.createBitmap(IntArray(4) { Color.MAGENTA }, 2, 2, Bitmap.Config.ARGB_8888))
        draw(canvas)
        assertEquals(Color.MAGENTA, draw(canvas).bitmap.getPixel(150, 10))
        canvas.recycle { }
        canvas.setPhoto(photo)
        draw(canvas)
        assertEquals(canvas.context.getColor(R.color.centerMain), draw(canvas).bitmap.getPixel(150, 10))
    }
}
