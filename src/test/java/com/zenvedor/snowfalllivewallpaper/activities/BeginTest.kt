/*
 * Runs the app's launch flow through BeginLaunch against a local DataServer and checks which
 * screen tags appear, and in what order. Before each test the router tag is reset to splashScreen,
 * consent is required and a fresh server is started; after each test the launch is closed, the
 * purchase flag is cleared and the server is stopped. Each test sets model values such as first
 * run, consent and ad or billing flags before it creates BeginLaunch, which decides the path
 * through wait, no-internet, consent and splash screens. runUntilShown returns false if the tag
 * never appears.
 */
package com.zenvedor.snowfalllivewallpaper.activities

import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.os.SystemClock
import app.ui.layout.ConsentDialogBinding
import app.utils.EventBus
import com.zenvedor.snowfalllivewallpaper.BeginLaunch
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.ViewTesting.draw
import com.zenvedor.snowfalllivewallpaper.ViewTesting.frames
import com.zenvedor.snowfalllivewallpaper.ViewTesting.sized
import com.zenvedor.snowfalllivewallpaper.ViewTesting.tap
import consent.ConsentService
import helpers.AdManager
import helpers.BillingManager
import helpers.ItemModel
import helpers.ScreenRouter
import host.DataServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BeginTest {
    private val context = RuntimeEnvironment.getApplication()
    private val model = ItemModel.getInstance(context)
    /**
     * This is reassigned in the unreachable-server test, so stop closes whichever server is
     * current.
     */
    private lateinit var server: DataServer
    /**
     * The ad timeout test uses a local launch, so this field can stay uninitialised; stop checks
     * it for that reason.
     */
    private lateinit var launch: BeginLaunch

    @Before
    fun start() {
        ScreenRouter.setTag("splashScreen")
        ConsentService.required = true
        // The server listens at the address the app reads from R.string.data_server.
        server = DataServer(context.getString(R.string.data_server))
    }

    @After
    fun stop() {
        if (::launch.isInitialized) launch.close()
        BillingManager.setPurchased(false)
        server.stop()
    }

    /**
     * With first run off, the flow starts on the splash screen instead of the wait screen.
     */
    private fun notFirstRun() = model.firstRun().set(false)

    @Test
    fun theFirstLaunchWaitsForTheServerAsksPlayForAReviewWhereItIsInstalledThenShowsTheMainScreen() {
        // There are two passes, with and without the Play Store package; the previous launch is
        // closed first, so only one is open at a time.
        for (play in listOf(true, false)) {
            if (play) shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
            else shadowOf(context.packageManager).deletePackage("com.android.vending")
            if (::launch.isInitialized) launch.close()
            model.firstRun().set(true)
            // Clearing the log lets the assertion see only this pass's PlayCore entries.
            ShadowLog.clear()
            launch = BeginLaunch()
            assertTrue(launch.runUntilShown("mainScreenFrag"))
            assertEquals(listOf("waitScreenFrag", "mainScreenFrag"), launch.screens)
            assertEquals(play, ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg })
            assertNull(shadowOf(launch.activity).nextStartedActivity)
        }
    }

    @Test
    fun anUnreachableServerShowsNoInternetUntilARetryReachesIt() {
        // The default server is stopped so that the launch's requests fail.
        server.stop()
        staticClasses.server.ServerData.initialise(context, true)
        launch = BeginLaunch()
        assertTrue(launch.runUntilShown("noInternetFrag"))
        // A new server at the same address lets the retry succeed.
        server = DataServer(context.getString(R.string.data_server))
        val events = mutableListOf<String>()
        // The subscription runs only around the tap, so events holds only what the retry sent.
        val disposable = EventBus.observe(String::class.java).subscribe { events += it }
        val retry = launch.shown("noInternetFrag")!!.requireView().findViewById<android.view.View>(R.id.retry)!!
        // frames covers 400 ms, 8 draws, so the button's ripple can finish after the tap.
        sized(retry, 400, 100).let { draw(it); tap(it, 200f, 50f); frames(it, 400) }
        disposable.dispose()
        assertEquals(listOf("myNoInternetRetry"), events)
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        assertEquals(listOf("waitScreenFrag", "noInternetFrag", "waitScreenFrag", "mainScreenFrag"), launch.screens)
    }

    @Test
    fun consentRequiredShowsTheConsentScreenUntilItIsGranted() {
        notFirstRun()
        launch = BeginLaunch()
        assertTrue(launch.runUntilShown("consentScreen"))
        val consent = ConsentDialogBinding.bind(launch.shown("consentScreen")!!.requireView())
        // This runs the launch for a bounded span with a condition that never holds, to show the
        // consent screen stays without a grant.
        launch.runUntil(1) { false }
        assertTrue(launch.shown("consentScreen") != null)
        sized(consent.grantConsent, 400, 100).let { draw(it); tap(it, 200f, 50f); frames(it, 400) }
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        // The splash screen shows twice: once before consent and once after it.
        assertEquals(listOf("splashScreen", "consentScreen", "splashScreen", "mainScreenFrag"), launch.screens)
        assertEquals(ItemModel.CONSENT_GIVEN, model.consent().value())
    }

    @Test
    fun withoutConsentRequiredTheAdLeadsStraightToTheMainScreen() {
        notFirstRun()
        ConsentService.required = false
        launch = BeginLaunch()
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        assertEquals(listOf("splashScreen", "mainScreenFrag"), launch.screens)
    }

    @Test
    fun anAdThatNeverAnswersGivesWayAfterThreeSeconds() {
        notFirstRun()
        model.consent().set(ItemModel.CONSENT_GIVEN)
        // The ad never answers, so only the timeout can move the flow on.
        AdManager.getInstance(context).answers = false
        val shownAt = mutableMapOf<String, Long>()
        // The callback gets each shown tag, and this records when it appeared.
        val launch = BeginLaunch { shownAt[it] = SystemClock.uptimeMillis() }
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        // The window allows 2950 to 3200 ms: splash at 1000 and main at 4010 gives 3010, which
        // passes.
        assertTrue(shownAt.getValue("mainScreenFrag") - shownAt.getValue("splashScreen") in 2950..3200)
    }

    @Test
    fun aPurchaseLeadsToTheWaitScreen() {
        notFirstRun()
        // With a purchase the splash screen is skipped, and the wait screen leads to the main
        // screen.
        BillingManager.setPurchased(true)
        launch = BeginLaunch()
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        assertEquals(listOf("waitScreenFrag", "mainScreenFrag"), launch.screens)
    }

    @Test
    fun backOnTheConsentScreenLeavesTheApp() {
        notFirstRun()
        launch = BeginLaunch()
        assertTrue(launch.runUntilShown("consentScreen"))
        // Back goes through the activity's dispatcher, as the system's back key would.
        launch.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(launch.activity.isFinishing)
    }

    @Test
    fun aRotationRebuildsTheCurrentScreen() {
        notFirstRun()
        ConsentService.required = false
        launch = BeginLaunch()
        assertTrue(launch.runUntilShown("mainScreenFrag"))
        val before = launch.shown("mainScreenFrag")
        // A landscape configuration of 800 by 400 dp is fed to the activity controller.
        launch.controller.configurationChange(Configuration(context.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
            screenWidthDp = 800
            screenHeightDp = 400
        })
        // The comparison is by identity, so it holds only once a new fragment instance is shown
        // under the same tag.
        assertTrue(launch.runUntil { launch.shown("mainScreenFrag").let { it != null && it !== before } })
        assertEquals("mainScreenFrag", ScreenRouter.currentTag())
    }
}
