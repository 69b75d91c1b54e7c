package app.pics

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPreferences
import app.photo.FullPhotoItem
import app.ui.layout.ItemPhotoFullBinding
import app.ui.layout.ScreenPicsScreenBinding
import com.zenvedor.snowfalllivewallpaper.BeginLaunch
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.ViewTesting.draw
import com.zenvedor.snowfalllivewallpaper.ViewTesting.frames
import com.zenvedor.snowfalllivewallpaper.ViewTesting.sized
import com.zenvedor.snowfalllivewallpaper.ViewTesting.tap
import com.zenvedor.snowfalllivewallpaper.activities.MyDrawerLayout
import consent.ConsentService
import helpers.ItemModel
import helpers.ScreenRouter
import host.DataServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import staticClasses.server.ServerData
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PicsScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the "pictures" preferences again; mode 0 is private to the
     * app.
     */
    private val pictures get() = context.getSharedPreferences("pictures", 0)
    private lateinit var server: DataServer
    private lateinit var launch: BeginLaunch

    @Before
    fun showMainScreen() {
        // Router tag, consent, first run and the interaction flag are static and outlive each
        // test, so they are reset before the launch starts the activity.
        ScreenRouter.setTag("splashScreen")
        ConsentService.required = false
        ItemModel.getInstance(context).firstRun().set(false)
        ServerData.interactedInside.value = false
        // Sets the package's install time to now through the shadow package manager, so any code
        // reading it sees a fresh install.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).firstInstallTime = System.currentTimeMillis()
        // The server starts first, because the launch's constructor runs setup and brings the
        // activity up at once.
        server = DataServer(context.getString(R.string.data_server))
        launch = BeginLaunch()
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        // Waiting for the life response means the pictures screen has the server's items as soon
        // as it opens.
        assertTrue(launch.runUntil { ServerData.serverLifeResponseReady() })
    }

    @After
    fun stop() {
        // Closing the launch first ends the screens and their EventBus subscriptions while the
        // server is still up.
        launch.close()
        server.stop()
    }

    /** Taps a view of the screens and lets its ripple run out. */
    private fun press(view: View) {
        draw(view)
        // Tapping half the width and half the height keeps the touch inside the view, whatever
        // size it was given.
        tap(view, view.width / 2f, view.height / 2f)
        frames(view, 400)
    }

    private fun openPictures(): ScreenPicsScreenBinding {
        press(launch.shown("mainScreenFrag")!!.requireView().findViewById(R.id.gallery)!!)
        assertTrue(launch.runUntilShown("picsScreenFrag"))
        // Binds the fragment's current view; a refresh replaces that view, so a binding taken
        // earlier points at views that are no longer shown.
        return ScreenPicsScreenBinding.bind(launch.shown("picsScreenFrag")!!.requireView())
    }

    private fun grid(binding: ScreenPicsScreenBinding): List<View> {
        // The condition is never true, so this always runs the looper for a full second and
        // returns false, letting pending adapter work finish.
        launch.runUntil(1) { false }
        // childCount counts laid-out children, not adapter items, so the recycler is sized first;
        // 1080 by 1600 fits the first rows.
        sized(binding.recycler, 1080, 1600)
        return List(binding.recycler.childCount) { binding.recycler.getChildAt(it) }
    }

    private fun userPhoto(name: String, favorite: Boolean) {
        // copyTo throws if the target already exists, so each name is used only once per test.
        File("stubs/server/thumbs/3.png").copyTo(File(context.filesDir, name))
        // Only this one name is stored as the section's photos; the favourites set holds it only
        // when favorite is true.
        pictures.edit().putString("sectionNames", name).putStringSet("favorites", if (favorite) setOf(name) else emptySet()).apply()
    }

    /** Lets the drawer's slide run out, as the frames drawn on a device would. */
    private fun settle(drawer: MyDrawerLayout) = launch.runUntil(1) { drawer.computeScroll(); false }

    /**
     * Null when no dialog has been shown or the latest one has no AppCompat alert title.
     */
    private fun latestDialogTitle() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    @Test
    fun theGalleryShowsTheServersItemsInTheComputedColumnsAndSpacing() {
        val binding = openPictures()
        // 1080 by 1920: 1080 / (130 * 0.0022 * 1440) gives 2 columns, 1440 * 0.018 a spacing of 25
        // and 1080 * 1.46 / 2 items 788 high.
        assertEquals(2, (binding.recycler.layoutManager as GridLayoutManager).spanCount)
        assertEquals(25, binding.recycler.paddingLeft)
        val items = grid(binding)
        // Four items come from the stub server's life file; the refresh test adds a fifth.
        assertEquals(4, binding.recycler.adapter!!.itemCount)
        assertEquals(788, items[0].layoutParams.height)
        // The first decoration's offsets give the same 25 on every side as the recycler's padding,
        // so edge items and inner gaps match.
        val offsets = Rect().also { binding.recycler.getItemDecorationAt(0).getItemOffsets(it, items[0], binding.recycler, RecyclerView.State()) }
        assertEquals(Rect(25, 25, 25, 25), offsets)
    }

    @Test
    fun aRetryKeepsOneSpacingAndARefreshOneDrawerListener() {
        val binding = openPictures()
        // A retry must not add a second spacing decoration, so the count stays at 1.
        app.utils.EventBus.post("myNoInternetRetry")
        assertEquals(1, binding.recycler.itemDecorationCount)
        binding.sectionAll.refreshButton.performClick()
        // The refresh rebuilds the screen, and only the fragment view's root changing shows that
        // it is done.
        assertTrue(launch.runUntil { launch.shown("picsScreenFrag")!!.requireView() !== binding.root })
        val drawer = launch.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout)!!
        // DrawerLayout exposes no getter for its listeners, so the private mListeners field is
        // read by reflection; one entry means the refresh replaced the listener instead of adding
        // another.
        val listeners = DrawerLayout::class.java.getDeclaredField("mListeners").apply { isAccessible = true }.get(drawer) as List<*>
        assertEquals(1, listeners.size)
    }

    @Test
    fun showAllListsTheUsersPhotosAndLikedItemsAndTheRadioAndRefreshGoBack() {
        // The photo is stored before the screen opens, so it is already in the list the screen
        // builds.
        userPhoto("mine.png", favorite = true)
        val binding = openPictures()
        binding.sectionAll.showAll.performClick()
        // The favourite photo, then the two items that the server marks liked.
        assertEquals(listOf(R.id.photoCard, R.id.thumbnail, R.id.thumbnail), grid(binding).map { if (it.findViewById<View>(R.id.photoCard) != null) R.id.photoCard else R.id.thumbnail })
        // The radio returns to all four server items.
        binding.sectionAll.radio.performClick()
        assertEquals(4, binding.recycler.adapter!!.itemCount)

        // With no liked items and no favourites left, the favourites list turns into a single text
        // row.
        ServerData.itemLikeStatus.clear()
        pictures.edit().putStringSet("favorites", emptySet()).apply()
        binding.sectionAll.showAll.performClick()
        assertEquals(listOf("No favourites yet"), grid(binding).map { (it as TextView).text.toString() })
    }

    @Test
    fun aRefreshShowsTheServersNewListAndAllRestoresIt() {
        val binding = openPictures()
        // A temporary copy of the stub server, whose life file gets a fifth item at the front of
        // its items array; the server restarts on that copy.
        val changed = kotlin.io.path.createTempDirectory().toFile()
        File("stubs/server").copyRecursively(changed)
        // The replace only takes effect if the file holds exactly that opening text; otherwise no
        // item is added and the wait for five items fails.
        File(changed, "life").writeText(File(changed, "life").readText().replace("\"items\": [", "\"items\": [{\"id\": 5, \"name\": \"Hill\", \"theme\": \"basic\", \"tier\": 0, \"thumbnail\": \"thumbs/1.png\"},"))
        server.stop()
        server = DataServer(context.getString(R.string.data_server), changed)
        assertEquals(View.VISIBLE, binding.sectionAll.rateBarExtra.visibility)
        binding.sectionAll.refreshButton.performClick()
        fun shown() = ScreenPicsScreenBinding.bind(launch.shown("picsScreenFrag")!!.requireView())
        // shown() rebinds on every check, because the view that holds five items only appears
        // after the rebuild.
        assertTrue(launch.runUntil { shown().recycler.adapter?.itemCount == 5 })
        val refreshed = shown()
        // Switching to favourites and back to all shows that the all list is rebuilt from the new
        // server data, still five items.
        refreshed.sectionAll.showAll.performClick()
        refreshed.sectionAll.radio.performClick()
        assertEquals(5, refreshed.recycler.adapter!!.itemCount)
        // After a refresh the extra rate bar is hidden, and so is the stored rate bar flag.
        assertEquals(View.INVISIBLE, refreshed.sectionAll.rateBarExtra.visibility)
        assertFalse(AppPreferences.getInstance(context).rateBar.isVisible)
    }

    @Test
    fun theRateBarShowsHidesAndItsButtonsOpenTheirDialogs() {
        // With an interaction recorded and rate us not yet clicked, the rate bar is visible when
        // the screen opens.
        ServerData.interactedInside.value = true
        ServerData.rateUsClicked.value = false
        val binding = openPictures()
        assertEquals(View.VISIBLE, binding.rateBar.root.visibility)
        binding.rateBar.dismiss.performClick()
        assertEquals("Rate us", latestDialogTitle())
        binding.rateBar.rateUs.performClick()
        assertEquals("Why rate us?", latestDialogTitle())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs the work the dialog's negative button posted before the
        // bar's visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.GONE, binding.rateBar.root.visibility)
        // The showRateBar and hideRateBar events switch the bar directly, without dialogs.
        app.utils.EventBus.post("showRateBar")
        assertEquals(View.VISIBLE, binding.rateBar.root.visibility)
        app.utils.EventBus.post("hideRateBar")
        assertEquals(View.GONE, binding.rateBar.root.visibility)
    }

    @Test
    fun theDrawerItemsActAfterTheirRipple() {
        val binding = openPictures()
        val drawer = launch.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout)!!
        val navigation = binding.navigation
        // Opened without animation, so the drawer items are on screen at once.
        drawer.openDrawer(GravityCompat.START, false)
        // Each item is drawn once before any tap, so all of them have been laid out.
        with(navigation) { listOf(backNav, infoNav, moreNav, shareNav, feedbackNav, premiumNav).forEach { draw(it) } }
        // act taps near the left edge, checks that nothing has started before the ripple ends,
        // then runs 400 of frames and returns the started intent or, if there is none, the latest
        // dialog's title.
        fun act(item: View): Any? {
            draw(item)
            tap(item, 100f, item.height / 2f)
            assertNull(shadowOf(launch.activity).peekNextStartedActivity())
            frames(item, 400)
            return shadowOf(launch.activity).nextStartedActivity ?: latestDialogTitle()
        }
        assertEquals(context.getString(R.string.app_name), act(navigation.infoNav))
        assertEquals("market://search?q=pub:Example Studio", (act(navigation.moreNav) as Intent).dataString)
        assertEquals(Intent.ACTION_CHOOSER, (act(navigation.shareNav) as Intent).action)
        // Feedback opens a first dialog; its go button leads to the dialog whose text is sent.
        act(navigation.feedbackNav)
        press(sized(ShadowDialog.getLatestDialog().findViewById<View>(R.id.go)!!, 400, 100))
        val feedback = ShadowDialog.getLatestDialog()
        feedback.findViewById<TextView>(R.id.feedback)!!.text = "More snow"
        press(sized(feedback.findViewById<View>(R.id.send)!!, 400, 100))
        val mail = shadowOf(launch.activity).nextStartedActivity
        // The mail intent carries the typed text as EXTRA_TEXT.
        assertEquals("mailto:feedback@example.com" to "More snow", mail.dataString to mail.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Become Premium", act(navigation.premiumNav))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // No purchase goes through here, so the positive button ends in the failure toast.
        assertEquals("The purchase did not go through", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        act(navigation.backNav)
        // The back item starts the drawer closing; settle drives the slide until it is shut.
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun backClosesTheDrawerThenReturnsToTheMainScreenOrLeavesOnceTheTrialIsOver() {
        openPictures()
        val drawer = launch.activity.findViewById<MyDrawerLayout>(R.id.drawer_layout)!!
        drawer.openDrawer(GravityCompat.START, false)
        // The first back only closes the drawer, and the pictures screen stays.
        launch.activity.onBackPressedDispatcher.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(launch.shown("picsScreenFrag") != null)
        // A second back returns to the main screen and removes the pictures fragment instead of
        // hiding it.
        launch.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        assertNull(launch.activity.supportFragmentManager.findFragmentByTag("picsScreenFrag"))

        // After startTrial(0), back on the pictures screen finishes the activity instead of going
        // to the main screen.
        helpers.AppState.startTrial(0)
        openPictures()
        launch.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(launch.activity.isFinishing)
    }

    @Test
    fun aServerThatHasNotAnsweredSendsTheScreenBackToTheMainOne() {
        server.stop()
        // Re-initialising with the server stopped drives jsonStatus to failed before the gallery
        // is tapped.
        ServerData.initialise(context, true)
        assertTrue(launch.runUntil { ServerData.jsonStatus == ServerData.St.failed })
        press(launch.shown("mainScreenFrag")!!.requireView().findViewById(R.id.gallery)!!)
        // With no server data, the gallery tap ends back on the main screen, and no pictures
        // fragment remains.
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        assertNull(launch.activity.supportFragmentManager.findFragmentByTag("picsScreenFrag"))
    }

    @Test
    fun aFavouriteShowsLikedAndStaysInFavouritesUntilUnliked() {
        userPhoto("mine.png", favorite = true)
        val binding = openPictures()
        fun favourite(): ItemPhotoFullBinding? {
            binding.sectionAll.showAll.performClick()
            return grid(binding).firstOrNull { it.findViewById<View>(R.id.photoCard) != null }?.let { ItemPhotoFullBinding.bind(it) }
        }
        // The like button is sized to 90 by 90 once, and icon() samples its centre pixel at 45, 45
        // after each draw.
        val like = sized(favourite()!!.likeButton, 90, 90)
        fun icon() = draw(like).bitmap.getPixel(45, 45)
        assertEquals(0xFFE53935.toInt(), icon())
        // Each press toggles the icon between the two colours: liked, unliked, then liked again.
        press(like)
        assertEquals(0xFF90A4AE.toInt(), icon())
        press(like)
        assertEquals(0xFFE53935.toInt(), icon())
        // Pressed on a freshly built list, the like is removed for good and the photo drops out of
        // the favourites list.
        press(sized(favourite()!!.likeButton, 90, 90))
        assertNull(favourite())
    }

    @Test
    fun aPhotoIsClearedAndOpened() {
        userPhoto("mine.png", favorite = true)
        val binding = openPictures()
        binding.sectionAll.showAll.performClick()
        val photo = ItemPhotoFullBinding.bind(grid(binding)[0])

        val cleared = mutableListOf<FullPhotoItem>()
        // A FullPhotoItem built directly, whose callback collects the items cleared, so the clear
        // button can be checked without the screen.
        val item = FullPhotoItem(launch.activity, 400f, 2, "mine.png", AppPreferences.getInstance(context), true) { cleared += it }
        val view = com.zenvedor.snowfalllivewallpaper.ViewTesting.inflate(R.layout.item_photo_full)
        item.bind(view, 0)
        press(sized(ItemPhotoFullBinding.bind(view).clearButton, 60, 60))
        assertEquals(listOf(item), cleared)

        // Tapping the card opens the photo screen and stores this photo as the selection.
        photo.photoCard.performClick()
        assertTrue(launch.runUntilShown("myPhotoFrag"))
        assertEquals("mine.png", AppPreferences.getInstance(context).photoSelection().selected())
        val canvas = sized(launch.shown("myPhotoFrag")!!.requireView(), 360, 640)
        draw(canvas)
        // After a first draw, the centre pixel, 180 by 320 of the 360 by 640 view, is read from a
        // second draw.
        assertEquals(0xFF1B5E20.toInt(), draw(canvas).bitmap.getPixel(180, 320))
        launch.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(launch.runUntilShown("picsScreenFrag"))
    }
}
