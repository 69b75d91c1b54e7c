package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.layout.ConsentDialogBinding
import app.utils.onTap
import helpers.ItemModel
import staticClasses.server.ServerData

/** Asks for the user's consent: granting stores it, so that Begin moves on; exit leaves the app. */
class ConsentFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ConsentDialogBinding.inflate(inflater, container, false)
        binding.grantConsent.onTap { ItemModel.getInstance(requireContext()).consent().set(ItemModel.CONSENT_GIVEN) }
        binding.exit.onTap { ServerData.appExit(requireActivity()) }
        return binding.root
    }
}
