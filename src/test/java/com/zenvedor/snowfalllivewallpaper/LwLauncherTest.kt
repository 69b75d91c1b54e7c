package com.zenvedor.snowfalllivewallpaper

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.photo.ThumbnailItem
import com.zenvedor.snowfalllivewallpaper.decoders.Decrypt
import com.zenvedor.snowfalllivewallpaper.decoders.PacketSnow
import helpers.BillingManager
import helpers.ItemModel
import host.DataServer
import host.WallpaperHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import staticClasses.server.ServerData
import utils.GlobalState
import utils.Prefs
import java.io.File
import java.io.ObjectOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class LwLauncherTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = Prefs.getInstance(context)
    private lateinit var server: DataServer
    /**
     * Every host is recorded, so stop closes it even when an assertion fails partway.
     */
    private val hosts = mutableListOf<WallpaperHost>()
    /**
     * The eight region names that a full theme draws.
     */
    private val layers = setOf("pic", "flake", "frost", "wind", "sparkle", "moon", "cloud", "tree")

    @Before
    fun start() {
        GlobalState.setBusy(false)
        // The flags array is static; the tests use index 0 as the orientation flag and index 1 as
        // the reload flag.
        GlobalState.getFlags().fill(false)
        server = DataServer(context.getString(R.string.data_server))
    }

    @After
    fun stop() {
        hosts.forEach { it.close() }
        server.stop()
        // Purchase state is static, so it is cleared for the next test.
        BillingManager.setPurchased(false)
    }

    /** Chooses a wallpaper as the pictures screen does, by tapping its thumbnail. */
    private fun choose(theme: String, tier: Int = 0) {
        // A plain FragmentActivity, brought up by setup, hosts the thumbnail that gets tapped.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val thumbnail = ViewTesting.inflate(R.layout.item_thumbnail).apply { layoutParams = FrameLayout.LayoutParams(100, 100) }
        // The theme string fills both the item's name and its theme.
        ThumbnailItem(ServerData.ServerItem(1, theme, theme, tier, "thumbs/1.png"), activity, 100f, 2).bind(thumbnail, 0)
        thumbnail.performClick()
    }

    private fun host(width: Int = 1080, height: Int = 1920, preview: Boolean = false) =
        WallpaperHost(width, height, preview).also { hosts += it }

    private fun theme(code: Int) = File("stubs/server/themes/$code/theme.atlas")

    /**
     * Relies on drawn() and gl.quads listing quads in the same order.
     */
    private fun flakes(host: WallpaperHost, atlas: File) =
        host.drawn(atlas).zip(host.gl.quads).filter { it.first == "flake" }.map { it.second.x to it.second.y }

    @Test
    fun basicAndPremiumThemesLoadFromTheServerAndEveryLayerDrawsPremiumOnceBought() {
        // Without a purchase, choosing premium leaves the basic theme in place.
        choose("premium")
        assertEquals("basic", prefs.getTheme().get())
        for ((theme, code) in listOf("basic" to 1000, "premium" to 2000)) {
            BillingManager.setPurchased(theme == "premium")
            choose(theme)
            val host = host()
            assertTrue(host.frameUntil("RunNormally"))
            host.frame()
            // Each theme's atlas names all eight layers in the frame after RunNormally.
            assertEquals(layers, host.drawn(theme(code)).toSet())
            val before = flakes(host, theme(code))
            host.frame()
            // Flakes move between two frames.
            assertNotEquals(before, flakes(host, theme(code)))
            // The last request's tier matches the theme's code, 1000 or 2000.
            assertTrue(server.requests.last().startsWith("tier=$code&"))
            host.close()
            // Cleared after closing, so stop does not close this host a second time.
            hosts.clear()
        }
    }

    @Test
    fun myWallpaperDrawsThePhotoAndSnowfallOnlyAndFallsBackToBasicWithoutThePhoto() {
        prefs.getTheme().set("myWallpaper")
        val instructions = """{"snow": {"region": "flake", "count": 40, "speed": 0.1, "size": 0.03, "drift": 0.01}}"""
        // The snow instructions are written as a serialised PacketSnow, and retry.png serves as
        // the user's photo.
        ObjectOutputStream(File(context.filesDir, Decrypt.MY_WALL_DATA).outputStream()).use { it.writeObject(PacketSnow(instructions.toByteArray())) }
        File("src/main/assets/drawables/retry.png").copyTo(File(context.filesDir, Decrypt.MY_PHOTO))
        val host = host()
        assertTrue(host.frameUntil("RunNormally"))
        host.frame()
        // Only the photo, a texture named by its size, and flakes are drawn, and no theme is
        // fetched.
        assertEquals(setOf("240x56", "flake"), host.drawn(File("src/main/assets/snow/snow.atlas")).toSet())
        assertTrue(server.requests.isEmpty())
        host.close()
        hosts.clear()

        // Without the photo, the host falls back to the basic theme and fetches tier 1000 once.
        File(context.filesDir, Decrypt.MY_PHOTO).delete()
        assertTrue(host().frameUntil("RunNormally"))
        assertEquals("basic", prefs.getTheme().get())
        assertTrue(server.requests.single().startsWith("tier=1000&"))
    }

    @Test
    fun anUnreachableServerLeadsToTheErrorSceneAndRetryReloads() {
        server.stop()
        val host = host()
        assertTrue(host.frameUntil("NetworkError"))
        host.frame()
        // The error scene draws its own 240x56 texture.
        assertTrue("240x56" in host.drawn())
        server = DataServer(context.getString(R.string.data_server))
        // A restarted server alone does not leave the error scene; only the button does.
        host.frame()
        assertEquals("NetworkError", host.state())
        // The button is 504 by 117.9, centred on x 540 and 1222.8 up from the bottom of 1920.
        host.tap(540f, 1920 - 1222.8f)
        assertTrue(host.frameUntil("RunNormally"))
    }

    @Test
    fun aSettingsChangeAndTheReloadFlagEachReloadOnce() {
        val host = host()
        assertTrue(host.frameUntil("RunNormally"))
        ItemModel.getInstance(context).snowSize().set(1.5f)
        // A changed setting makes the next frame start again from Init.
        assertEquals("Init", host.frame())
        assertTrue(host.frameUntil("RunNormally"))
        GlobalState.getFlags()[1] = true
        assertEquals("Init", host.frame())
        assertTrue(host.frameUntil("RunNormally"))
        repeat(5) { assertEquals("RunNormally", host.frame()) }
        // Three requests: the first load and one for each reload.
        assertEquals(3, server.requests.size)
    }

    @Test
    fun aPreviewTurnedToLandscapeSetsTheOrientationFlagAndReloads() {
        val host = host(preview = true)
        assertTrue(host.frameUntil("RunNormally"))
        // Turning the preview to landscape sets flag 0, and the next Init clears it.
        host.resize(1920, 1080)
        assertTrue(GlobalState.getFlags()[0])
        assertEquals("Init", host.frame())
        assertFalse(GlobalState.getFlags()[0])
        assertTrue(host.frameUntil("RunNormally"))
        assertTrue(server.requests.last().endsWith("orientation=landscape"))
    }

    @Test
    fun decryptGivesNullForAMissingOrBrokenTheme() {
        val decrypt = Decrypt()
        // Null when the theme zip is missing, is not a zip, or holds only an instructions entry
        // with {}; the user's data gives null when missing or broken.
        assertNull(decrypt.getRawUnzippedData(context, 1000, 3, 1080, 1920))
        val zip = File(context.filesDir, Decrypt.themeName(1000, false) + ".zip")
        zip.writeText("not a zip")
        assertNull(decrypt.getRawUnzippedData(context, 1000, 3, 1080, 1920))
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry(Decrypt.INSTRUCTIONS)); it.write("{}".toByteArray()) }
        assertNull(decrypt.getRawUnzippedData(context, 1000, 3, 1080, 1920))
        assertNull(decrypt.getMyWallData(context))
        File(context.filesDir, Decrypt.MY_WALL_DATA).writeText("broken")
        assertNull(decrypt.getMyWallData(context))
    }

    @Test
    fun theTierCodeIsThemeBasePlusTier() {
        BillingManager.setPurchased(true)
        choose("premium", 3)
        // The server has no theme 2003: it answers no, and the error scene shows.
        assertTrue(host().frameUntil("NetworkError"))
        // Premium's base 2000 plus tier 3 gives 2003 in the request.
        assertTrue(server.requests.single().startsWith("tier=2003&"))
    }

    @Test
    fun theBusyFlagKeepsASecondLoadOut() {
        GlobalState.setBusy(true)
        val host = host()
        // While busy, ten frames stay in LoadEssentials and make no request; clearing the flag
        // lets the load finish.
        repeat(10) { host.frame() }
        assertEquals("LoadEssentials", host.state())
        assertTrue(server.requests.isEmpty())
        GlobalState.setBusy(false)
        assertTrue(host.frameUntil("RunNormally"))
    }
}
