package app.screens

import androidx.fragment.app.Fragment
import com.zenvedor.snowfalllivewallpaper.R

/** Shown while the consent and the ad are checked. */
class SplashFragment : Fragment(R.layout.screen_splash)
