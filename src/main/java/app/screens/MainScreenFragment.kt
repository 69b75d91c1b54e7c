package app.screens

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.disposables.Disposable
import app.ui.layout.LightsOptionsBinding
import app.ui.layout.MainOptionsBinding
import app.ui.layout.SnowOptionsBinding
import app.ui.layout.SoundOptionsBinding
import app.utils.EventBus
import app.utils.onTap
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.customs.ImageButtonView
import com.zenvedor.snowfalllivewallpaper.customs.RadioCheckBoxView
import helpers.ItemModel
import helpers.ScreenRouter
import staticClasses.server.ServerData

/**
 * The main screen: the option buttons, and the snow, lights and sound panels that they open. The
 * snow sliders and the melody choice are bound to the stored settings, which the wallpaper reads.
 */
class MainScreenFragment : Fragment(R.layout.screen_main) {
    private var disposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val main = MainOptionsBinding.bind(view.findViewById(R.id.mainPanel)!!)
        val snow = SnowOptionsBinding.bind(view.findViewById(R.id.snowPanel)!!)
        val lights = LightsOptionsBinding.bind(view.findViewById(R.id.lightsPanel)!!)
        val sound = SoundOptionsBinding.bind(view.findViewById(R.id.soundPanel)!!)
        val model = ItemModel.getInstance(requireContext())

        panel(snow.snowHideable, snow.arrowSnow, main.snowOptions, snow.iconSnowOptions)
        panel(lights.lightsHideable, lights.arrowLights, main.lightOptions, lights.iconLightsOptions)
        panel(sound.soundHideable, sound.arrowSound, main.volume, sound.iconSoundOptions)
        main.gallery.onTap { ScreenRouter.navigate(requireActivity(), "picsScreenFrag", "mainScreenFrag") }

        snow.snowIntensity.intValue = model.snowIntensity()
        snow.snowOpacity.floatValue = model.snowOpacity()
        snow.snowSize.floatValue = model.snowSize()
        snow.snowVelocity.floatValue = model.snowVelocity()
        val bars = listOf(snow.snowIntensity, snow.snowOpacity, snow.snowSize, snow.snowVelocity)
        bars.forEach { it.requestUpdate() }

        val melodies = listOf(sound.noMelodyButton, sound.melody1Button, sound.melody2Button, sound.melody3Button, sound.melody4Button)
        // A box that has been laid out, and so drawn, moves its thumb to the stored choice; one
        // that never showed takes the choice as it is bound again.
        val showMelody = { melodies.forEach { if (it.isLaidOut) it.toggle() else it.selection = model.melody() } }
        melodies.forEachIndexed { id, box ->
            box.myId = id
            box.selection = model.melody()
            box.setOnTapListener(object : RadioCheckBoxView.TapListener {
                override fun onTap() {
                    model.melody().set(id)
                    showMelody()
                }
            })
        }

        main.resetAll.onTap {
            listOf(model.snowIntensity(), model.melody()).forEach { it.reset() }
            listOf(model.snowOpacity(), model.snowSize(), model.snowVelocity()).forEach { it.reset() }
            bars.forEach { it.requestUpdate() }
            showMelody()
        }

        disposable = EventBus.observe(String::class.java).subscribe { event ->
            if (event == "myMainScreenBack" && !isHidden) ServerData.appExit(requireActivity())
        }
    }

    /** Each of [buttons] opens the panel's hideable part, or closes it, turning its arrow. */
    private fun panel(hideable: LinearLayout, arrow: ImageView, vararg buttons: ImageButtonView) = buttons.forEach {
        it.onTap {
            val open = hideable.visibility != View.VISIBLE
            hideable.visibility = if (open) View.VISIBLE else View.GONE
            arrow.rotation = if (open) 180f else 0f
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
