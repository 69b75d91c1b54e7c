/*
 * Builds views from the app's layouts under its theme, gives them an exact size, draws them and
 * feeds them touches, as the framework would. The usual order is inflate, then sized so width and
 * height are set, then draw, tap or frames. Recording paints into a bitmap whose pixels tests can
 * read, and also keeps the texts, circles and rectangles drawn on it. frames advances the main
 * looper and draws between steps, so that posted callbacks and animations started in onDraw both
 * move on.
 */
package com.zenvedor.snowfalllivewallpaper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: inflate the app's layouts, lay out, draw and touch a view as the framework would. */
object ViewTesting {
    /**
     * A new wrapper is made on each read; AppTheme lets the layouts' theme attributes resolve.
     */
    val context get() = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, null, false)

    /**
     * EXACTLY specs force this size whatever the view's layout params say, and the layout at the
     * origin makes width and height match it; without this, draw would be asked for a zero-size
     * bitmap.
     */
    fun <T : View> sized(view: T, width: Int, height: Int): T {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return view
    }

    /** Draws the view on a canvas of its size that keeps the texts and circles drawn on it. */
    fun draw(view: View): Recording = Recording(view.width, view.height).also { view.draw(it) }

    /** Lets [ms] pass, drawing a frame every 50 ms. */
    fun frames(view: View, ms: Long) {
        // Integer division: 400 ms gives 8 frames, and 30 ms gives none.
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            draw(view)
        }
    }

    fun touch(view: View, action: Int, x: Float, y: Float): Boolean {
        val now = SystemClock.uptimeMillis()
        // This calls onTouchEvent directly, so dispatch and any parent interception are skipped;
        // it returns whether the view took the event.
        return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    fun tap(view: View, x: Float, y: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x, y)
        touch(view, MotionEvent.ACTION_UP, x, y)
    }

    /**
     * The bitmap is a property, so pixels drawn through this canvas stay readable afterwards.
     */
    class Recording(width: Int, height: Int, val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) : Canvas(bitmap) {
        val texts = mutableListOf<String>()
        val circles = mutableListOf<FloatArray>()
        /**
         * Only the RectF overload of drawRect is counted.
         */
        var rects = 0

        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += text
            super.drawText(text, x, y, paint)
        }

        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
            circles += floatArrayOf(cx, cy, radius)
            super.drawCircle(cx, cy, radius, paint)
        }

        override fun drawRect(rect: RectF, paint: Paint) {
            rects++
            super.drawRect(rect, paint)
        }
    }
}
