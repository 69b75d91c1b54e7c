/*
 * Reads the selected photo's name from AppPreferences, decodes that file from filesDir and hands
 * the bitmap to the PhotoCanvas. It listens on the event bus for myPhotoBack to return to the
 * pictures screen, and it drops that subscription together with the view.
 */
package app.screens

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.core.AppPreferences
import app.disposables.Disposable
import app.utils.EventBus
import com.zenvedor.snowfalllivewallpaper.R
import com.zenvedor.snowfalllivewallpaper.simpleimagepick.PhotoCanvas
import helpers.ScreenRouter
import java.io.File

/** Shows the photo selected on the pictures screen, to be pinched and dragged; back returns there. */
class MyPhotoFragment : Fragment(R.layout.screen_my_photo) {
    private var disposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = AppPreferences.getInstance(requireContext()).photoSelection().selected()
        // decodeFile gives null when the file is absent or cannot be decoded as an image; the
        // canvas then gets no photo.
        BitmapFactory.decodeFile(File(requireContext().filesDir, name.orEmpty()).path)?.let {
            view.findViewById<PhotoCanvas>(R.id.photoCanvas)!!.setPhoto(it)
        }
        disposable = EventBus.observe(String::class.java).subscribe { event ->
            if (event == "myPhotoBack") ScreenRouter.goBackTo(requireActivity(), "picsScreenFrag", "myPhotoFrag")
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
