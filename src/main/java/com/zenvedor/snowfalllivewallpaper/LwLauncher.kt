/*
 * Runs an Android live wallpaper on libGDX: the service creates one WallpaperRenderer, and libGDX
 * calls its render method every frame, where a LauncherState machine steps from Init through
 * loading to drawing the layered snowfall scene. Loading either decrypts a locally stored personal
 * wallpaper (mode 4) or fetches themed data over the network (mode 3), then builds layers from an
 * AssetLoader's atlas. State, mode and size live on the outer service and are written by the
 * render loop, by fetcher and loader callbacks and by an IO coroutine, so any of them can redirect
 * the next frame to NeedRestart or Init. GlobalState carries shared flags between these parts:
 * busy blocks a second concurrent load, flag index 1 requests a reload, and the engine records
 * screen size and orientation changes there.
 */
package com.zenvedor.snowfalllivewallpaper

import android.content.Context
import android.os.PowerManager
import android.os.SystemClock
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.zenvedor.snowfalllivewallpaper.decoders.DataEnsemble
import com.zenvedor.snowfalllivewallpaper.decoders.Decrypt
import layers.BackgroundLayer
import layers.Button
import layers.FrostLayer
import layers.SnowfallLayer
import layers.SparklesLayer
import layers.WindLayer
import helpers.AdManager
import scenes.AssetLoader
import scenes.BackgroundFitter
import scenes.LoadingScene
import utils.ChangeWatcher
import utils.DataFetcher
import utils.ExitLogger
import utils.FrameTimer
import utils.GlobalState
import utils.Prefs
import utils.RestartScheduler
import utils.ScreenGuard
import utils.WallpaperEvents
import java.io.File
import kotlin.math.sqrt
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Live wallpaper service; the drawing is done by [WallpaperRenderer], driven by [LauncherState].
 */
class LwLauncher : AndroidLiveWallpaperService() {

    /**
     * Marks the app active, turns off every sensor and the wakelock in the libGDX config, stores
     * the application context, and registers a new WallpaperRenderer that the service keeps a
     * reference to.
     */
    override fun onCreateApplication() {
        super.onCreateApplication()

        GlobalState.setActive(true)

        val config = AndroidApplicationConfiguration().apply {
            useCompass = false
            useWakelock = false
            useAccelerometer = false
            useGyroscope = false
        }
        // Set before initialize so that the renderer's loading steps can read it later; the
        // engine's onPause checks isInitialized because it may run before this point.
        context = applicationContext

        initialize(WallpaperRenderer().also { renderer = it }, config)

        paused = false
    }

    private lateinit var context: Context
    /**
     * Surface size cached from Gdx.graphics in the Init state; it stays 0 until a frame reports a
     * nonzero height, and it drives the viewport, scene sizes, button layout and layer fitting.
     */
    private var width = 0
    private var height = 0

    private var paused = false
    /** 3: data fetched from the network, 4: the user's own wallpaper stored locally */
    private var mode = 0

    /**
     * Current step of the load/draw state machine, read each frame by renderFrame and written from
     * the render thread, fetcher callbacks and an IO coroutine.
     */
    private var state = LauncherState.Init
    private var renderer: WallpaperRenderer? = null

    /**
     * Holds every GL-side object and runs the state machine; one instance is created per
     * onCreateApplication and also serves as the libGDX input processor.
     */
    inner class WallpaperRenderer : ApplicationAdapter(), InputProcessor {
        private lateinit var prefs: Prefs
        /**
         * True while the screen is not interactive; render sets it each frame and idleWait and
         * renderFrame also write it.
         */
        private var sleeping = false
        private var powerManager: PowerManager? = null
        /**
         * Decrypted wallpaper data whose instructions configure every layer; cleared by
         * disposeAssets and replaced on each load.
         */
        private var data: DataEnsemble? = null
        /**
         * Theme-coded value sent to the fetcher and GlobalState: 1000 plus the stored tier for
         * basic, 2000 plus it for premium, e.g. premium with stored tier 3 gives 2003.
         */
        private var tier = 0
        private var batch: SpriteBatch? = null
        private var scene: LoadingScene? = null
        private var loader: AssetLoader? = null
        private var background: BackgroundLayer? = null
        private var sparkles: SparklesLayer? = null
        private var wind: WindLayer? = null
        private var frost: FrostLayer? = null
        private var snowfall: SnowfallLayer? = null
        private var ads: AdManager? = null
        private var retryButton: Button? = null
        private var backdrop: Sprite? = null
        /**
         * Created after loading finishes; a positive hasChanged while running triggers a full
         * reload.
         */
        private var checkpoint: ChangeWatcher? = null
        /**
         * Holds width >= height as computed in startLoading and is passed to the data fetcher.
         */
        private var portrait = false
        /**
         * Defers the reset from NeedRestart back to Init instead of doing it within the same
         * frame.
         */
        private val pendingActions = RestartScheduler()
        /**
         * Supplies the time step that every layer's draw call uses for animation.
         */
        private val timer = FrameTimer()
        /**
         * Checked on every loading, error and running frame with the cached size; its first
         * callback requests a deferred restart and its second an immediate reset.
         */
        private val screenGuard = ScreenGuard()

        /**
         * Cancels any request on the shared DataFetcher so that a fetch started for an earlier
         * load does not keep running once the renderer leaves it.
         */
        private fun cancelFetch() {
            DataFetcher.getInstance(this@LwLauncher.context.applicationContext).cancel(this@LwLauncher.context)
        }

        /**
         * Releases the GL-backed batch, loader and loading scene and drops references to data and
         * most layers; runs at the start of every load and when libGDX disposes the renderer.
         */
        private fun disposeAssets() {
            cancelFetch()
            batch?.dispose()
            batch = null
            loader?.dispose()
            loader = null
            scene?.dispose()
            scene = null
            snowfall = null
            background = null
            frost = null
            wind = null
            data = null
            retryButton = null
            System.gc()
        }

        /**
         * Restart path: the reset to Init is left to the NeedRestart branch on a later frame.
         */
        private fun cancelFetchAndRestart() {
            cancelFetch()
            state = LauncherState.NeedRestart
        }

        /**
         * Immediate reset path: clearing busy first lets startLoading proceed on the next
         * LoadEssentials frame.
         */
        private fun cancelFetchAndReset() {
            cancelFetch()
            GlobalState.setBusy(false)
            state = LauncherState.Init
        }

        /**
         * Performs one step per frame, so a full load spans several frames: Init, LoadEssentials,
         * WaitNetworkResponse, WaitElaboration, DisposeLoading, then RunNormally; NetworkError and
         * NeedRestart branch off from there.
         */
        private fun renderFrame() {
            sleeping = false
            Gdx.gl.glViewport(0, 0, width, height)
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT or GL20.GL_DEPTH_BUFFER_BIT)
            Gdx.gl.glClearColor(0.035f, 0.031f, 0.003f, 1f)
            when (state) {
                // Calls schedule on every frame spent in this state; the lambda clears busy and
                // returns to Init once the scheduler runs it.
                LauncherState.NeedRestart -> pendingActions.schedule {
                    GlobalState.setBusy(false)
                    state = LauncherState.Init
                }
                LauncherState.Init -> {
                    // A surface that still reports zero height keeps the machine in Init, so
                    // size-dependent objects are never built at 0x0.
                    if (Gdx.graphics.height != 0) {
                        height = Gdx.graphics.height
                        width = Gdx.graphics.width
                        state = LauncherState.LoadEssentials
                    }
                }
                LauncherState.LoadEssentials -> {
                    // startLoading returns early while busy is set, so this branch repeats each
                    // frame until whatever holds busy clears it.
                    startLoading()
                }
                // Waits for the fetcher's callbacks to move the state on; the loading animation's
                // callback forces a restart.
                LauncherState.WaitNetworkResponse -> {
                    batch?.let {
                        scene?.drawLoading(it) {
                            state = LauncherState.NeedRestart
                        }
                    }
                    screenGuard.check(this@LwLauncher.context, height, width,
                        { cancelFetchAndRestart() },
                        { cancelFetchAndReset() })
                }
                LauncherState.WaitElaboration -> {
                    batch?.let {
                        scene?.drawLoading(it) {
                            state = LauncherState.NeedRestart
                        }
                    }
                    screenGuard.check(this@LwLauncher.context, height, width,
                        { cancelFetchAndRestart() },
                        { cancelFetchAndReset() })
                    // State is checked before and after createLayers because drawLoading, the
                    // screen guard callbacks or a failure inside createLayers may already have set
                    // NeedRestart or Init this frame, and DisposeLoading must not overwrite that.
                    loader?.let {
                        if (it.isReady()) {
                            if (state != LauncherState.NeedRestart && state != LauncherState.Init) {
                                createLayers()
                                if (state != LauncherState.NeedRestart && state != LauncherState.Init) {
                                    state = LauncherState.DisposeLoading
                                }
                            }
                        }
                    }
                }
                // Runs for exactly one frame: frees the loading scene, which is no longer drawn
                // once running.
                LauncherState.DisposeLoading -> {
                    scene?.dispose()
                    scene = null
                    state = LauncherState.RunNormally
                }
                // Entered from the fetcher's error callbacks; rebuilds the loading scene if it was
                // disposed and shows the retry button.
                LauncherState.NetworkError -> {
                    try {
                        if (scene == null) {
                            scene = LoadingScene(width.toFloat(), height.toFloat())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                        state = LauncherState.NeedRestart
                    }
                    screenGuard.check(this@LwLauncher.context, height, width,
                        {
                            state = LauncherState.NeedRestart
                        }, {
                            GlobalState.setBusy(false)
                            state = LauncherState.Init
                        })
                    // Any null among batch, scene or button throws here and is caught, turning the
                    // error screen into a restart.
                    try {
                        batch!!.begin()
                        scene!!.draw(batch!!)
                        retryButton!!.draw(batch!!)
                        batch!!.end()
                        // The press flag is set by touchDown; acting on it here keeps the state
                        // change on the render thread, and the flag is cleared so one tap triggers
                        // one retry.
                        if (retryButton!!.isPressed()) {
                            GlobalState.setBusy(false)
                            state = LauncherState.Init
                            retryButton!!.setPressed(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                        state = LauncherState.NeedRestart
                    }
                }
                LauncherState.RunNormally -> {
                    // index 1 of the flags requests a reload
                    if (GlobalState.getFlags()[1]) {
                        GlobalState.setBusy(false)
                        state = LauncherState.Init
                        GlobalState.getFlags()[1] = false
                    }
                    try {
                        screenGuard.check(this@LwLauncher.context, height, width,
                            {
                                state = LauncherState.NeedRestart
                            }, { GlobalState.setBusy(false); state = LauncherState.Init })
                        // The reload flag or screen guard above may have changed the state this
                        // frame, in which case nothing is drawn.
                        if (state == LauncherState.RunNormally) {
                            val deltaT = timer.getDelta()
                            batch!!.begin()
                            // The backdrop is drawn with blending off so its pixels replace the
                            // buffer contents; blending is turned back on for the layers drawn
                            // over it.
                            batch!!.disableBlending()
                            backdrop!!.draw(batch!!)
                            batch!!.enableBlending()
                            // Mode 4 draws only backdrop and snowfall, matching createLayers,
                            // which builds the other four layers only when mode is not 4.
                            if (mode != 4) {
                                background!!.draw(batch!!, deltaT)
                                frost!!.draw(batch!!, deltaT)
                                wind!!.draw(batch!!, deltaT)
                                sparkles!!.draw(batch!!, deltaT)
                            }
                            snowfall!!.draw(batch!!, deltaT)
                            batch!!.end()
                            ads!!.update(false) {
                                state = LauncherState.NeedRestart
                            }
                            // A change seen by the watcher clears busy and reloads everything from
                            // Init on the next frame.
                            if (checkpoint!!.hasChanged()) {
                                GlobalState.setBusy(false)
                                state = LauncherState.Init
                            }
                        }
                    } catch (exception: Exception) {
                        // Any failure while drawing is recorded, reported through WallpaperEvents
                        // and turned into a restart.
                        exception.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(exception)
                        WallpaperEvents.onRenderFailed(this@LwLauncher.context)
                        state = LauncherState.NeedRestart
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Sleeps 150 ms instead of drawing, so the loop runs at a few calls per second while the
         * screen is off.
         */
        private fun idleWait() {
            sleeping = true
            try {
                Thread.sleep(150)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

        /**
         * Called by libGDX once the GL context exists; routes all input to this renderer so
         * touchDown can see retry taps.
         */
        override fun create() {
            super.create()
            state = LauncherState.Init
            Gdx.input.inputProcessor = this
        }

        /** Skips drawing while the screen is not interactive. */
        override fun render() {
            super.render()
            // powerManager stays null until the first startLoading, and comparing with false
            // treats null as interactive, so early frames always draw.
            sleeping = powerManager?.isInteractive == false
            if (sleeping) idleWait() else renderFrame()
        }

        /**
         * Works in three guarded blocks: guard against reentry and zero height, reset assets and
         * services, build the loading scene, then lay out the retry button, pick mode and tier
         * from the stored theme and start either the local or the network load.
         */
        private fun startLoading() {
            try {
                // Returns without changing state, so the caller stays in LoadEssentials and
                // retries next frame.
                if (GlobalState.isBusy()) return
                // A zero-height surface at this point logs an analytics event, writes a
                // GlobalState snapshot through ExitLogger and ends the process.
                if (Gdx.graphics.height == 0) {
                    Firebase.analytics.logEvent("myOpenScreen") {
                        param("ShutDown", "Shut down cause h = 0")
                    }
                    GlobalState.setBusy(false)
                    state = LauncherState.Init
                    ExitLogger.log(GlobalState.getSnapshot())
                    exitProcess(0)
                }
                // Busy is set before anything else and is cleared by createLayers, by every error
                // path and by each reset.
                GlobalState.setBusy(true)
                state = LauncherState.WaitNetworkResponse
                disposeAssets()
                batch = SpriteBatch()
                portrait = width >= height
                powerManager =
                    this@LwLauncher.context.getSystemService(Context.POWER_SERVICE) as PowerManager
                prefs = Prefs.getInstance(this@LwLauncher.context.applicationContext)
                // Clears any pending reload request so it is not acted on again right after this
                // fresh load.
                GlobalState.getFlags()[1] = false
                ads = AdManager.getInstance(this@LwLauncher.context.applicationContext)
                ads?.setup()
            } catch (exception: ArrayIndexOutOfBoundsException) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                exception.printStackTrace()
                state = LauncherState.NeedRestart
                return
            }
            try {
                scene = LoadingScene(width.toFloat(), height.toFloat())
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                state = LauncherState.NeedRestart
            }
            try {
                // The button scales with the square root of the screen area: for 1080x2400 that is
                // about 1610, giving a 563.5 x 131.9 button centred at x 540, y about 1519.1.
                val areaRoot: Float = sqrt(width.toFloat() * height)
                val buttonWidth = 0.35f * areaRoot
                val buttonHeight = buttonWidth * 0.234f
                retryButton = Button("drawables/retry.png",
                    0.5f * width,
                    (height + buttonHeight) * 0.6f,
                    buttonWidth, buttonHeight)
                // Custom mode is cleared first and set again only for the myWallpaper theme.
                GlobalState.setCustomMode(false)
                val appTheme = prefs.getTheme().get()
                val storedTier = prefs.getTier().getInt()
                // Maps the stored theme to mode and tier, e.g. basic with stored tier 2 gives tier
                // 1002 and mode 3; myWallpaper sets mode 4 and leaves tier unchanged.
                when (appTheme) {
                    "basic" -> {
                        tier = 1000 + storedTier
                        mode = 3
                    }
                    "premium" -> {
                        mode = 3
                        tier = 2000 + storedTier
                    }
                    "myWallpaper" -> {
                        mode = 4
                        GlobalState.setCustomMode(true)
                    }
                    else -> {
                        tier = 1000
                    }
                }
                GlobalState.setTier(tier)
                // Start time used to keep the loading screen visible for at least 500 ms.
                val start = SystemClock.uptimeMillis()
                // Assigned only in the mode 3 branch, where it is handed to the fetcher.
                lateinit var onFetched: () -> Unit
                when (mode) {
                    4 -> {
                        // The personal wallpaper is decrypted synchronously; without data busy is
                        // cleared and the load restarts.
                        data = Decrypt().getMyWallData(this@LwLauncher.context) ?: kotlin.run {
                            GlobalState.setBusy(false)
                            state = LauncherState.NeedRestart; return
                        }
                        // without the stored photo fall back to the basic theme
                        if (!(File(this@LwLauncher.context.filesDir, Decrypt.MY_PHOTO).exists())) {
                            // Switching the stored theme makes the following load take the basic
                            // branch with tier 1000.
                            prefs.getTheme().set("basic")
                            prefs.getTier().setInt(0)
                            state = LauncherState.NeedRestart
                            return
                        }
                        try {
                            loader = AssetLoader(this@LwLauncher.context,
                                data!!,
                                mode,
                                width >= height
                            ) { state = LauncherState.NeedRestart }
                            // Runs off the render thread: e.g. if 120 ms have passed since start
                            // it waits 380 ms more, then creates the watcher and advances only if
                            // no error or restart has replaced WaitNetworkResponse meanwhile.
                            CoroutineScope(Dispatchers.IO).launch {
                                // keeps the loading screen for at least 500 ms since the start
                                runBlocking {
                                    val remaining = 500 - (SystemClock.uptimeMillis() - start)
                                    if (remaining > 0L) delay(remaining)
                                }
                                checkpoint = ChangeWatcher(this@LwLauncher.context)
                                if (state == LauncherState.WaitNetworkResponse) state =
                                    LauncherState.WaitElaboration
                            }
                        } catch (e: NullPointerException) {
                            e.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(e)
                            state = LauncherState.NeedRestart
                        }
                        // Mode 4 never reaches the network fetch below.
                        return
                    }
                    3 -> {
                        // runs once the fetcher has the data
                        onFetched = {
                            data = Decrypt().getRawUnzippedData(this@LwLauncher.context,
                                tier,
                                mode,
                                width,
                                height)
                            if (data == null) {
                                // Decryption of the fetched data failed, so the load restarts
                                // instead of building layers.
                                GlobalState.setBusy(false)
                                state = LauncherState.NeedRestart
                            } else {
                                try {
                                    loader = AssetLoader(this@LwLauncher.context,
                                        data!!,
                                        mode,
                                        width >= height
                                    ) { state = LauncherState.NeedRestart }
                                    // Same minimum-display wait and guarded state advance as the
                                    // local branch.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        runBlocking {
                                            val remaining = 500 - (SystemClock.uptimeMillis() - start)
                                            if (remaining > 0L) delay(remaining)
                                        }
                                        checkpoint = ChangeWatcher(this@LwLauncher.context)
                                        if (state == LauncherState.WaitNetworkResponse) state =
                                            LauncherState.WaitElaboration
                                    }
                                } catch (e: NullPointerException) {
                                    e.printStackTrace()
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    state = LauncherState.NeedRestart
                                }
                            }
                        }
                        // Both error callbacks clear busy and show the retry screen; onFetched
                        // runs the decryption and loader setup above.
                        DataFetcher.getInstance(this@LwLauncher.context.applicationContext).fetch(
                            this@LwLauncher.context,
                            tier, mode, portrait, {}, onFetched,
                            {
                                GlobalState.setBusy(false)
                                state = LauncherState.NetworkError
                            }, {
                                GlobalState.setBusy(false)
                                state = LauncherState.NetworkError
                            })
                    }
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                state = LauncherState.NeedRestart
            }
        }

        /**
         * Key presses are reported as consumed; every other input method reports events as
         * unhandled.
         */
        override fun keyDown(keycode: Int): Boolean {
            return true
        }

        override fun keyUp(keycode: Int): Boolean {
            return false
        }

        override fun keyTyped(character: Char): Boolean {
            return false
        }

        /**
         * Only acts on the error screen: a touch inside the retry button marks it pressed, and
         * renderFrame handles it on the next frame.
         */
        override fun touchDown(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
            if (state == LauncherState.NetworkError) retryButton?.let {
                if (it.contains(screenX, screenY)) it.setPressed(true)
            }
            return false
        }

        override fun touchUp(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
            return false
        }

        override fun touchCancelled(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
            return false
        }

        override fun touchDragged(screenX: Int, screenY: Int, pointer: Int): Boolean {
            return false
        }

        override fun mouseMoved(screenX: Int, screenY: Int): Boolean {
            return false
        }

        override fun scrolled(amountX: Float, amountY: Float): Boolean {
            return false
        }

        /**
         * Size changes are not handled here; the size is read again from Gdx.graphics whenever the
         * machine passes through Init.
         */
        override fun resize(width: Int, height: Int) {
        }

        override fun pause() {}
        override fun resume() {}
        override fun dispose() {
            disposeAssets()
        }

        /**
         * Takes the backdrop from the loader (its sprite in mode 4, otherwise the atlas region
         * named pic), fits it to the screen with BackgroundFitter, and passes the two returned
         * values to every layer's constructor along with the data's instructions and the atlas.
         */
        private fun createLayers() {
            try {
                backdrop =
                    if (mode == 4) loader!!.getSprite() else (loader!!.getAtlas()!!)
                        .createSprite("pic")
                // A missing backdrop is recorded as a Throwable and forces a restart without
                // building any layers.
                if (backdrop == null) {
                    val missingBackdrop = Throwable("Atlasi nuk eshte shkruar (Eviton uncaught crash!)")
                    missingBackdrop.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(missingBackdrop)
                    state = LauncherState.NeedRestart
                } else {
                    val backdropRatio = BackgroundFitter().fit(
                        batch!!,
                        backdrop!!,
                        width.toFloat(),
                        height.toFloat(),
                        prefs
                    )

                    // Built for every mode; its callback requests a restart.
                    snowfall = SnowfallLayer(context, mode, backdropRatio[0], backdropRatio[1],
                        data!!.instructions!!, loader!!.getAtlas()!!
                    ) { state = LauncherState.NeedRestart }

                    if (mode != 4) {
                        frost = FrostLayer(context, mode, backdropRatio[0], backdropRatio[1],
                            data!!.instructions!!, loader!!.getAtlas()!!)
                        wind = WindLayer(context, mode, backdropRatio[0], backdropRatio[1],
                            data!!.instructions!!, loader!!.getAtlas()!!)
                        sparkles = SparklesLayer(context, mode, backdropRatio[0], backdropRatio[1],
                            data!!.instructions!!, loader!!.getAtlas()!!)
                        background = BackgroundLayer(mode, backdropRatio[0], backdropRatio[1],
                            data!!.instructions!!, loader!!.getAtlas()!!)
                    }
                }
                // Busy is cleared whether or not the backdrop was found, so a following restart
                // can load again.
                GlobalState.setBusy(false)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                state = LauncherState.NeedRestart
            }
        }
    }

    /**
     * Marks a restart and clears busy so a renderer created afterwards can start loading; paused
     * is set before the service's own teardown.
     */
    override fun onDestroy() {
        state = LauncherState.NeedRestart
        GlobalState.setBusy(false)
        paused = true
        super.onDestroy()
    }

    override fun onCreateEngine(): WallpaperService.Engine {
        return WallpaperEngine()
    }

    /**
     * Adds pause, resume and surface-size bookkeeping to the libGDX wallpaper engine.
     */
    inner class WallpaperEngine : AndroidWallpaperEngine() {
        override fun onPause() {
            // isInitialized guards against an UninitializedPropertyAccessException when the engine
            // pauses before onCreateApplication has stored the context.
            if (this@LwLauncher::context.isInitialized) {
                WallpaperEvents.onEnginePaused(context, isPreview)
            }
            paused = true
            super.onPause()
        }

        override fun onResume() {
            super.onResume()
            GlobalState.setActive(true)
            paused = false
        }

        /**
         * Records a new surface size in GlobalState only when the height is nonzero and differs
         * from the renderer's cached height; the call is passed to super in every case.
         */
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            if (height != 0) {
                if (this@LwLauncher.height != height) {
                    // in preview, flags a switch between portrait and landscape
                    if (isPreview) {
                        GlobalState.let {
                            // Flags a switch when the stored and new shapes disagree, e.g. a
                            // stored 1080x2400 followed by 2400x1080 sets the orientation flag.
                            if ((it.getScreenHeight() > it.getScreenWidth()) && width > height || (it.getScreenWidth() > it.getScreenHeight()) && height > width) it.setOrientationChanged(true)
                        }
                    }
                    GlobalState.let {
                        it.setScreenHeight(height)
                        it.setScreenWidth(width)
                    }
                }
            }
            super.onSurfaceChanged(holder, format, width, height)
        }

    }

    /**
     * Steps of the renderer's state machine; renderFrame handles each one, and NeedRestart and
     * NetworkError are reached from failures and return to Init.
     */
    enum class LauncherState {
        Init,
        LoadEssentials,
        WaitNetworkResponse,
        WaitElaboration,
        DisposeLoading,
        RunNormally,
        NetworkError,
        NeedRestart
    }
}
