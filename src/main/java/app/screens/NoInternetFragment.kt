package app.screens

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.utils.EventBus
import app.utils.onTap
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.customs.SimpleTextButton
import helpers.ScreenRouter
import staticClasses.server.ServerData

/** Tells that the app server can't be reached; retry asks it again and waits for its answer. */
class NoInternetFragment : Fragment(R.layout.screen_no_internet) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<SimpleTextButton>(R.id.retry)!!.onTap {
            EventBus.post("myNoInternetRetry")
            ServerData.initialise(requireContext().applicationContext, true)
            ScreenRouter.replaceWith(requireActivity(), "waitScreenFrag", "noInternetFrag")
        }
    }
}
