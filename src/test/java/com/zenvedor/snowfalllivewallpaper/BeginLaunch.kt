package com.zenvedor.snowfalllivewallpaper

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenvedor.snowfalllivewallpaper.activities.Begin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Launches Begin as Robolectric does, and keeps the tag of each screen whose view is made. */
class BeginLaunch(onScreen: (String) -> Unit = {}) {
    val controller = Robolectric.buildActivity(Begin::class.java)
    val activity: Begin = controller.get()
    val screens = mutableListOf<String>()

    init {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: android.os.Bundle?) {
                f.tag?.let { screens += it; onScreen(it) }
            }
        }, false)
        controller.setup()
    }

    /**
     * Lets the main looper run until [done]; false after [seconds]. Its clock keeps pace with real
     * time, which Begin's coroutine delays and the servers' answers take.
     */
    fun runUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Ends the activity, and with its screens their subscriptions to the EventBus. */
    fun close() {
        controller.pause().stop().destroy()
    }

    fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isVisible }

    fun runUntilShown(tag: String) = runUntil { shown(tag) != null }
}
