// Stand-in for the Android wallpaper host (the system side that binds a live wallpaper, attaches
// its engine to a surface and drives its GL thread): it creates LwLauncher under Robolectric,
// attaches an engine (a preview or not) to a surface of a given size, and draws frames through
// libGDX's renderer callbacks on the stand-in GL, as the device's GL thread would.
package host

import android.graphics.PixelFormat
import android.os.SystemClock
import android.view.MotionEvent
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.zenvedor.snowfalllivewallpaper.LwLauncher
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import javax.microedition.khronos.opengles.GL10

class WallpaperHost(width: Int, height: Int, preview: Boolean = false) {
    val gl = StandInGL()
    val service: LwLauncher = Robolectric.buildService(LwLauncher::class.java).create().get()
    val engine = service.onCreateEngine() as AndroidLiveWallpaperService.AndroidWallpaperEngine
    private val gl10 = gl.gl as GL10
    private val graphics by lazy { service.liveWallpaper.graphics as AndroidGraphics }

    init {
        // What the system's attach does: the engine learns whether it is a preview. The wrapper is
        // made without its constructor, which would ask for the WallpaperManager (whose shadow in
        // Robolectric 4.18.1 does not load on API 35) and post an attach of its own.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)
            .invoke(unsafe, Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper"))
        ReflectionHelpers.setField(wrapper, "mIsPreview", preview)
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper)
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        graphics.setGL20(gl.gl)
        graphics.onSurfaceCreated(gl10, null)
        resize(width, height)
    }

    fun resize(width: Int, height: Int) {
        engine.onSurfaceChanged(engine.surfaceHolder, PixelFormat.RGBA_8888, width, height)
        graphics.onSurfaceChanged(gl10, width, height)
    }

    /** Draws a frame, 16 ms after the last one, and returns the state the wallpaper is in after it. */
    fun frame(): String {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16))
        gl.quads.clear()
        graphics.onDrawFrame(gl10)
        return state()
    }

    fun state(): String = ReflectionHelpers.getField<Any>(service, "state").toString()

    /** Draws frames until the wallpaper is in [state], for at most [seconds] seconds. */
    fun frameUntil(state: String, seconds: Int = 10): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            if (frame() == state) return true
            Thread.sleep(5)
        }
        return false
    }

    fun tap(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** What the last frame drew: the region of one of [atlases] that each quad shows, else its texture's size. */
    fun drawn(vararg atlases: File): List<String> {
        val regions = atlases.flatMap { TextureAtlas.TextureAtlasData(FileHandle(it), FileHandle(it.parentFile), false).regions }
        return gl.quads.map { quad ->
            val size = gl.sizes[quad.texture]
            regions.firstOrNull { r ->
                r.page.width.toInt() == size?.first && r.page.height.toInt() == size.second &&
                    quad.u * r.page.width in r.left.toFloat()..(r.left + r.width).toFloat() &&
                    quad.v * r.page.height in r.top.toFloat()..(r.top + r.height).toFloat()
            }?.name ?: "${size?.first}x${size?.second}"
        }
    }

    fun close() {
        engine.onSurfaceDestroyed(engine.surfaceHolder)
        service.onDestroy()
    }
}
