/*
 * Picks which screen fragment to show when the app starts or its configuration changes, and hosts
 * the screens. On a first run it shows the wait screen and may open the review prompt. If the
 * router's current tag is the splash screen, it runs a coroutine state machine. That machine
 * checks the purchase, checks consent on the server with a 3 s timeout, and shows the consent
 * screen until the stored consent changes. It then waits up to 3 s for an interstitial ad before
 * showing the main screen. In any other case it clears the fragments and navigates back to the
 * router's current tag. The lifecycle callbacks keep AppState's paused and visible flags up to
 * date.
 */
package com.zenvedor.snowfalllivewallpaper.activities

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.google.android.gms.appset.AppSet
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.zenvedor.snowfalllivewallpaper.R
import helpers.AdManager
import helpers.AppInitializer
import helpers.AppState
import helpers.BackPressHandler
import helpers.BillingManager
import helpers.ConsentManager
import helpers.IdDialog
import helpers.ItemModel
import helpers.ReviewCheck
import helpers.ScreenReceiver
import helpers.ScreenRouter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import review.ReviewPrompt

class Begin() : AppCompatActivity(R.layout.activity_holder), AndroidFragmentApplication.Callbacks {

	private var prefs: ItemModel ?= null
	private var screenRouter: ScreenRouter ?= null
	private var analytics: FirebaseAnalytics ?= null
	private var interruptions: BackPressHandler ?= null
	private var mReceiver: ScreenReceiver ?= null
	private var waitTime = 0L
	var mState = 0
	private var nextState = 0

	/**
	 * Each state takes the next value of nextState in the order they are declared, so stInit is 0,
	 * stShowConsentScreen is 1 and stAppPurchased is 8. These constants must come after nextState,
	 * because property initializers run from top to bottom.
	 */
	private val stInit = nextState++
	val stShowConsentScreen: Int = nextState++
	private val stCheckConsentOnServer: Int = nextState++
	private val stWaitConsentResponse: Int = nextState++
	private val stWaitConsentServerCheck: Int = nextState++
	val stLoadAdOnMainScreen: Int = nextState++
	val stWaitForAd: Int = nextState++
	val stShowMainScreen: Int = nextState++
	private val stAppPurchased: Int = nextState++

	init {
		// This init block comes after the property initializers, so stInit already holds its value
		// of 0 here.
		mState = stInit
	}

	override fun exit() {
	}

	override fun attachBaseContext(newBase: Context) {
		super.attachBaseContext(newBase)
		n0.a_2.l(this)
	}

	override fun getTheme(): Resources.Theme {
		val theme = super.getTheme()
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			theme.applyStyle(R.style.AppTheme_WithNoActionBar, true)
		}
		return theme
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		analytics?.apply {
			val params = ParametersBuilder()
			params.param("myScreenRotation", "onConfigChange")
			logEvent("myScreenRotation", params.bundle)
		}

		// AppState is reset first. Routing then runs again only after the fragment container has
		// been laid out and is shown.
		AppState.reset()
		onInitialized(findViewById(R.id.fragment_container_view)){
			screensLogic()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Clearing the bundle before super.onCreate means the fragment manager restores no
		// fragments, so screensLogic decides the first screen every time.
		savedInstanceState?.clear()
		super.onCreate(savedInstanceState)
		prefs = ItemModel.getInstance(applicationContext)
		analytics = Firebase.analytics
		analytics?.apply {
			val params = ParametersBuilder()
			params.param("myScreenName", "Begin")
			logEvent("myOpenScreen", params.bundle)
		}
		BillingManager.getInstance(applicationContext).attach(this)
		screenRouter = ScreenRouter.getInstance(applicationContext)
		interruptions = BackPressHandler(this)
		mReceiver = ScreenReceiver(this)
		screensLogic()
		ConsentManager.getInstance(applicationContext)
		AppInitializer(this)
		onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				interruptions?.handleBack()
			}
		})
	}

	/**
	 * The paused flag is set before the receiver is unregistered and AppState is reset. The ad and
	 * billing singletons are released before super.onDestroy.
	 */
	override fun onDestroy() {
		AppState.apply {
			setPaused(true)
			mReceiver?.unregister()
			reset()
		}
		AdManager.getInstance(applicationContext).release()
		BillingManager.getInstance(applicationContext).release()
		super.onDestroy()
	}

	override fun onPause() {
		super.onPause()
		AppState.setVisible(false)
	}

	override fun onResume() {
		super.onResume()
		AppState.apply {
			setPaused(false)
			setVisible(true)
		}
	}

	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
		interruptions?.setFocus(hasFocus)
	}

	/**
	 * A global layout listener fires on every layout pass. The callback runs once, on the first
	 * pass where the view is shown, and the listener is then removed.
	 */
	private fun onInitialized(view: View, callback: () -> Unit) {
		view.viewTreeObserver.addOnGlobalLayoutListener(
			object : ViewTreeObserver.OnGlobalLayoutListener {
				override fun onGlobalLayout() {
					if (view.isShown)  //true when the view is actually visible
					{
						// remove the listener, so that it is only called once.
						view.viewTreeObserver.removeOnGlobalLayoutListener(this)

						// call the function we passed as argument
						callback.invoke()
					}
				}
			}
		)
	}

	private fun screensLogic() {
        // The first-run flag is cleared before the UI work is posted, so any later call takes one
        // of the other branches.
        if (prefs!!.firstRun().get()) {
			prefs!!.firstRun().set(false)
			runOnUiThread {
				screenRouter?.show(this, "waitScreenFrag")
				if (!ReviewCheck().canShow(this))
					ReviewPrompt().show(this)
			}
		} else if (ScreenRouter.currentTag() == "splashScreen") {
			buildScreen(stInit)
		} else {
			// commitNow removes the old fragments synchronously, so navigate starts with an empty
			// fragment manager.
			val fragList = this.supportFragmentManager.fragments
			if (fragList.isNotEmpty()) {
				val fr = this.supportFragmentManager.beginTransaction()
				for (fragment in fragList) {
					fr.remove(fragment)
				}
				fr.commitNow()
			}
			screenRouter?.navigate(this, ScreenRouter.currentTag())
		}
	}

	private fun buildScreen(state: Int) {
		val fragList = this.supportFragmentManager.fragments
		if (fragList.isNotEmpty()) {
			val fr = this.supportFragmentManager.beginTransaction()
			for (fragment in fragList) {
				fr.remove(fragment)
			}
			fr.commit()
		}
		// State machine polled every 50 ms until a final screen is shown
		lifecycleScope.launchWhenStarted {
			prefs = ItemModel.getInstance(applicationContext)
			val consent = ConsentHelper(this@Begin)
			mState = state
			while (isActive) {
				when (mState) {
					stInit -> {
						// If the app is purchased, the state becomes stAppPurchased whatever the
						// stored billing flag says. The IdDialog only shows later, when the app
						// set ID lookup succeeds.
						mState = if (BillingManager.isAppPurchased()) {
							if (!prefs!!.billing().isPurchased) {
								val appSetClient = AppSet.getClient(applicationContext)
								appSetClient.appSetIdInfo.addOnSuccessListener {
									IdDialog().show(this@Begin, it.id)
								}
							}
							stAppPurchased
						} else if (consent.shouldCheck()) {
							stCheckConsentOnServer
						} else {
							stLoadAdOnMainScreen
						}
					}
					stCheckConsentOnServer -> {
						// The deadline is 3000 ms ahead: with uptime at 10000 it becomes 13000. If
						// neither server callback changes the state by then,
						// stWaitConsentServerCheck moves on to the consent screen.
						waitTime = SystemClock.uptimeMillis() + 3000
						mState = stWaitConsentServerCheck
						screenRouter?.show(this@Begin, "splashScreen")
						consent.checkOnServer({
							mState = stShowConsentScreen
						}) {
							mState = stLoadAdOnMainScreen
						}
					}
					stWaitConsentServerCheck -> {
						if (SystemClock.uptimeMillis() > waitTime) {
							mState = stShowConsentScreen
						}
					}
					stShowConsentScreen -> {
						screenRouter?.show(this@Begin, "consentScreen")
						mState = stWaitConsentResponse
					}
					stWaitConsentResponse -> {
						// This check repeats every 50 ms until the stored consent value differs
						// from the saved code, and then ads are loaded.
						val consent = prefs!!.consent().value()
						if (consent != prefs!!.savedConsentCode()) {
							mState = stLoadAdOnMainScreen
						}
					}
					stLoadAdOnMainScreen -> {
						// The splash screen is shown only if it is not already present, so the
						// consent path does not add it a second time.
						if (supportFragmentManager.findFragmentByTag("splashScreen") == null)
							screenRouter?.show(this@Begin, "splashScreen")
						waitTime = SystemClock.uptimeMillis() + 3000
						mState = stWaitForAd
						val ads = AdManager.getInstance(applicationContext)
						ads.showInterstitial(this@Begin, null) {
							// The ad callback moves to the main screen only while the state is
							// still waiting for the ad, so it does not override a state the 3 s
							// timeout has already set.
							if (mState == stWaitForAd)
								mState = stShowMainScreen
						}
					}
					stWaitForAd -> {
						if (SystemClock.uptimeMillis() > waitTime) {
							mState = stShowMainScreen
						}
					}
					stShowMainScreen -> {
						screenRouter?.show(this@Begin, "mainScreenFrag")
						// Cancelling the scope makes the next delay throw a cancellation, which
						// ends the loop after the main screen is shown.
						this.cancel()
					}
					stAppPurchased -> {
						ScreenRouter.getInstance(applicationContext).show(this@Begin, "waitScreenFrag")
						this.cancel()
					}
				}
				delay(50)
			}
		}
	}
}
