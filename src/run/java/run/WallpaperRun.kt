package run

import com.zenvedor.snowfalllivewallpaper.R
import host.DataServer
import host.WallpaperHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Starts the wallpaper as its host would, with the data server stand-in, and prints the state
 * that each frame reaches and what the layers drew: `mvn -B -q test -Dtest=WallpaperRun`. It draws
 * the basic theme, a new install's choice.
 */
@RunWith(RobolectricTestRunner::class)
class WallpaperRun {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val server = DataServer(context.getString(R.string.data_server))
        val host = WallpaperHost(1080, 1920)
        val atlas = File("stubs/server/themes/1000/theme.atlas")
        var shown = 0
        for (frame in 1..2000) {
            val state = host.frame()
            // What each layer drew, by the atlas regions of the quads: the loading and error scenes
            // draw textures of their own, named by their size.
            val drawn = host.drawn(atlas).groupBy { LAYERS[it] ?: if ('x' in it) "scene" else "background" }
                .map { (layer, regions) -> "$layer: " + regions.groupingBy { it }.eachCount().entries.joinToString { "${it.value} ${it.key}" } }
            println("frame $frame: $state" + drawn.joinToString("") { "; $it" })
            if (state == "RunNormally" && ++shown == 5) break
            Thread.sleep(5)
        }
        host.close()
        server.stop()
    }

    companion object {
        val LAYERS = mapOf("pic" to "backdrop", "flake" to "snowfall", "frost" to "frost", "wind" to "wind", "sparkle" to "sparkles")
    }
}
