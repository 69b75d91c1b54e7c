/*
 * Starts the server request when the view is made, and lets whenAnswered choose the next screen.
 * Either way, this screen, known by TAG, is replaced.
 */
package app.screens

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.zenvedor.snowfalllivewallpaper.R
import helpers.ScreenRouter
import staticClasses.server.ServerData

/** Waits for the app server's answer, then shows the main screen, or noInternetFrag when the server can't be reached. */
class WaitFragment : Fragment(R.layout.screen_wait) {
    private val handler = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ServerData.initialise(requireContext().applicationContext, false)
        ServerData.whenAnswered(handler,
            { ScreenRouter.replaceWith(requireActivity(), "mainScreenFrag", TAG) },
            { ScreenRouter.replaceWith(requireActivity(), "noInternetFrag", TAG) })
    }

    override fun onDestroyView() {
        // Drops everything still queued on the handler given to whenAnswered, so no queued replace
        // runs after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        const val TAG = "waitScreenFrag"
    }
}
