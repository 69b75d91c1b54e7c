package app.screens

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.zenvedor.snowfalllivewallpaper.BeginLaunch
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.ViewTesting.draw
import com.zenvedor.snowfalllivewallpaper.ViewTesting.frames
import com.zenvedor.snowfalllivewallpaper.ViewTesting.sized
import com.zenvedor.snowfalllivewallpaper.ViewTesting.tap
import com.zenvedor.snowfalllivewallpaper.ViewTesting.touch
import com.zenvedor.snowfalllivewallpaper.customs.RadioCheckBoxView
import com.zenvedor.snowfalllivewallpaper.customs.SpaceBarView
import consent.ConsentService
import helpers.ItemModel
import helpers.ScreenRouter
import host.DataServer
import host.WallpaperHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import utils.GlobalState
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The ItemModel singleton holds the stored settings that both the screen and the wallpaper
     * host read.
     */
    private val model = ItemModel.getInstance(context)
    private lateinit var server: DataServer
    private lateinit var launch: BeginLaunch
    private lateinit var screen: View

    @Before
    fun showMainScreen() {
        ScreenRouter.setTag("splashScreen")
        ConsentService.required = false
        model.firstRun().set(false)
        server = DataServer(context.getString(R.string.data_server))
        launch = BeginLaunch()
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        screen = launch.shown("mainScreenFrag")!!.requireView()
    }

    @After
    fun stop() {
        launch.close()
        server.stop()
    }

    /**
     * The !! makes a missing id fail the test at the lookup.
     */
    private fun <T : View> view(id: Int): T = screen.findViewById(id)!!

    /** Taps the middle of a view and lets its ripple or thumb run out. */
    private fun press(view: View, width: Int = 100, height: Int = 64, x: Float = width / 2f) {
        sized(view, width, height)
        draw(view)
        tap(view, x, height / 2f)
        frames(view, 400)
    }

    @Test
    fun eachPanelOpensAndClosesByItsButtonAndItsIcon() {
        // Each row destructures as button, icon, hideable panel and arrow: the button opens the
        // panel and turns the arrow to 180, and the icon closes it and turns the arrow back to 0.
        for ((button, icon, hideable, arrow) in listOf(
            listOf(R.id.snowOptions, R.id.iconSnowOptions, R.id.snowHideable, R.id.arrowSnow),
            listOf(R.id.lightOptions, R.id.iconLightsOptions, R.id.lightsHideable, R.id.arrowLights),
            listOf(R.id.volume, R.id.iconSoundOptions, R.id.soundHideable, R.id.arrowSound))) {
            assertEquals(View.GONE, view<View>(hideable).visibility)
            press(view(button))
            assertEquals(View.VISIBLE, view<View>(hideable).visibility)
            assertEquals(180f, view<ImageView>(arrow).rotation)
            press(view(icon))
            assertEquals(View.GONE, view<View>(hideable).visibility)
            assertEquals(0f, view<ImageView>(arrow).rotation)
        }
    }

    @Test
    fun aSliderDragIsStoredAndTheSnowfallReadsItOnItsNextLoad() {
        val intensity = sized(view<SpaceBarView>(R.id.snowIntensity), 352, 100)
        draw(intensity)
        // Halfway along the track, from x 16 to 320: 10 + 0.5 * 190 percent of the flakes.
        touch(intensity, MotionEvent.ACTION_DOWN, 168f, 70f)
        touch(intensity, MotionEvent.ACTION_UP, 168f, 70f)
        assertEquals(105, model.snowIntensity().value())

        // Clearing the busy flag lets the new host load; while it is set, a host stays in
        // LoadEssentials.
        GlobalState.setBusy(false)
        val host = WallpaperHost(1080, 1920)
        assertTrue(host.frameUntil("RunNormally"))
        host.frame()
        // The basic theme draws 150 flakes at 100 percent, so 105 percent gives 150 * 105 / 100 =
        // 157 flakes.
        assertEquals(150 * 105 / 100, host.drawn(File("stubs/server/themes/1000/theme.atlas")).count { it == "flake" })
        host.close()
    }

    @Test
    fun aMelodyTapMovesTheChoice() {
        val none = sized(view<RadioCheckBoxView>(R.id.noMelody), 400, 56)
        val third = view<RadioCheckBoxView>(R.id.melody3)
        draw(none)
        assertTrue(none.checked)
        // Tapping the third melody unchecks none, and frames on none let its own change finish
        // before the checks.
        press(third, 400, 56, x = 380f)
        frames(none, 400)
        assertEquals(3, model.melody().value())
        assertTrue(third.checked)
        assertFalse(none.checked)
    }

    @Test
    fun resetRestoresTheDefaultsAndThePanelsShowThem() {
        val intensity = sized(view<SpaceBarView>(R.id.snowIntensity), 352, 100)
        draw(intensity)
        // x 0 lies left of the track's start at 16, so the drag clamps to the minimum of 10
        // percent.
        touch(intensity, MotionEvent.ACTION_DOWN, 0f, 70f)
        touch(intensity, MotionEvent.ACTION_UP, 0f, 70f)
        press(view<RadioCheckBoxView>(R.id.melody2), 400, 56, x = 380f)
        model.snowSize().set(2f)
        assertEquals(10, model.snowIntensity().value())

        press(view(R.id.resetAll))
        frames(view<RadioCheckBoxView>(R.id.melody2), 400)
        // Reset brings intensity back to 100 and melody to 0, and the radios follow.
        assertEquals(listOf(100, 0), listOf(model.snowIntensity().value(), model.melody().value()))
        assertEquals(1f, model.snowSize().value())
        assertTrue(view<RadioCheckBoxView>(R.id.noMelody).checked)
        assertFalse(view<RadioCheckBoxView>(R.id.melody2).checked)
        // The thumb is back at the default, 90 of the 190 steps along the track.
        draw(intensity)
        // 16 + 304 * 90 / 190 = 160, checked within half a pixel against the x of the only circle
        // drawn.
        assertEquals(16 + 304 * 90 / 190f, draw(intensity).circles.single()[0], 0.5f)
    }

    @Test
    fun backOnTheMainScreenLeavesTheApp() {
        launch.activity.onBackPressedDispatcher.onBackPressed()
        // Back on the main screen finishes the activity instead of going to another screen.
        assertTrue(launch.activity.isFinishing)
    }
}
