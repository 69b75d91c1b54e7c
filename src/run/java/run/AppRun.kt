package run

import android.graphics.Bitmap
import android.graphics.Canvas
import com.zenvedor.snowfalllivewallpaper.BeginLaunch
import com.zenvedor.snowfalllivewallpaper.R
import host.DataServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Launches the settings app (Begin) with the app server stand-in, lets its looper run the state
 * machine, prints each screen shown and writes the last one to target/begin.png:
 * `mvn -B -q test -Dtest=AppRun`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val server = DataServer(context.getString(R.string.data_server))
        val launch = BeginLaunch { println("screen shown: $it") }
        launch.runUntilShown("mainScreenFrag")
        launch.runUntil(1) { false }
        val view = launch.activity.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        File("target/begin.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("last screen ${launch.screens.last()} written to target/begin.png")
        server.stop()
    }
}
