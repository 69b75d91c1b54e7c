package helpers

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.screens.ConsentFragment
import app.pics.PicsScreenFragment
import app.screens.MainScreenFragment
import app.screens.MyPhotoFragment
import app.screens.NoInternetFragment
import app.screens.SplashFragment
import app.screens.WaitFragment
import com.zenvedor.snowfalllivewallpaper.R
import utils.AppSingleton

/**
 * Shows the settings app's screens, by tag, in R.id.fragment_container_view, and remembers the
 * tag of the one shown ("splashScreen" before any). [show] puts a screen in place of all others;
 * [navigate] from one screen hides it below the new one, and going back removes the screen left.
 */
class ScreenRouter private constructor(context: Context) {
    fun show(activity: FragmentActivity, tag: String) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view, screen(tag), tag)
            .commitAllowingStateLoss()
        current = tag
    }

    fun navigate(activity: FragmentActivity, tag: String) = show(activity, tag)

    companion object : AppSingleton<ScreenRouter>(::ScreenRouter) {
        @Volatile private var current = "splashScreen"

        fun currentTag() = current

        fun setTag(tag: String) {
            current = tag
        }

        fun navigate(activity: FragmentActivity, to: String, from: String) = switch(activity, to, from, remove = false)

        fun replaceWith(activity: FragmentActivity, to: String, from: String) = switch(activity, to, from, remove = true)

        fun goBackTo(activity: FragmentActivity, to: String, from: String) = switch(activity, to, from, remove = true)

        fun goBack(activity: FragmentActivity, tag: String) = switch(activity, tag, current, remove = true)

        /** Hides or removes the screen [from], and shows [to]: the one kept hidden, else a new one. */
        private fun switch(activity: FragmentActivity, to: String, from: String, remove: Boolean) {
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            manager.findFragmentByTag(from)?.let { if (remove) transaction.remove(it) else transaction.hide(it) }
            manager.findFragmentByTag(to)?.let { transaction.show(it) }
                ?: transaction.add(R.id.fragment_container_view, screen(to), to)
            transaction.commitAllowingStateLoss()
            current = to
        }

        private fun screen(tag: String): Fragment = when (tag) {
            "splashScreen" -> SplashFragment()
            "consentScreen" -> ConsentFragment()
            "waitScreenFrag" -> WaitFragment()
            "noInternetFrag" -> NoInternetFragment()
            "mainScreenFrag" -> MainScreenFragment()
            "picsScreenFrag" -> PicsScreenFragment()
            "myPhotoFrag" -> MyPhotoFragment()
            else -> throw IllegalArgumentException("No screen $tag")
        }
    }
}
