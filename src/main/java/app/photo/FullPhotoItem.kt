/*
 * Shows one photo from the app's private files directory as a list item, with a like toggle and an
 * optional remove button. createBinding sizes the card, bottom panel and like button from
 * itemHeight, then bindItem wires the card tap, starts the image load and sets up both buttons. A
 * throttled card tap opens another screen and records photoName as selected, and a failed load
 * goes to the main screen. Removal reaches the owner through clearPressed once the remove button's
 * ripple ends.
 */
package app.photo

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import app.ui.layout.ItemPhotoFullBinding

import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenvedor.snowfalllivewallpaper.R

import common.ClickTimer
import app.core.AppPreferences
import helpers.ScreenRouter

import items.BindingItem

import com.zenvedor.snowfalllivewallpaper.customs.ImageButtonView

import java.io.File

/**
 * photoName is both the file name under filesDir and the key for likes and selection; itemHeight
 * is applied directly as pixel sizes.
 */
class FullPhotoItem(
    private val activity: FragmentActivity,
    private val itemHeight: Float,
    private val columns: Int,
    private val photoName: String,
    private val favorites: AppPreferences,
    private val showButton: Boolean = true,
    private val clearPressed: (FullPhotoItem) -> Unit
) : BindingItem<ItemPhotoFullBinding>() {

    override fun createBinding(view: View): ItemPhotoFullBinding {
        val binding = ItemPhotoFullBinding.bind(view)

        // Устанавливаем размеры элементов на основе переданных параметров
        binding.photoCard.layoutParams.height = itemHeight.toInt()

        var params = binding.bottomPanel.layoutParams
        // All sizes scale with itemHeight and are truncated by toInt: itemHeight 1000 gives a
        // 139-pixel panel, 30-pixel padding and a 150-pixel square like button with a -15 end
        // margin.
        params.height = (itemHeight * 0.139F).toInt()

        val padding = (itemHeight * 0.03F).toInt()
        binding.bottomPanel.setPadding(padding, padding, padding, padding)

        val paramsLike = binding.likeButton.layoutParams as ConstraintLayout.LayoutParams
        paramsLike.width = (itemHeight * 0.15F).toInt()
        paramsLike.height = (itemHeight * 0.15F).toInt()
        paramsLike.marginEnd = -(itemHeight * 0.015F).toInt()

        return binding
    }

    override fun getLayout(): Int {
        return R.layout.item_photo_full
    }

    /**
     * Only position and columns matter: with columns 3, positions 0 to 2 give 0 and position 7
     * gives 2; columns 0 makes the integer division throw.
     */
    override fun getSpanSize(position: Int, totalItem: Int): Int {
        return position / columns
    }

    override fun bindItem(viewBinding: ItemPhotoFullBinding, position: Int) {
        setupClickListeners(viewBinding)
        loadImage(viewBinding.photoView)
        setupClearButton(viewBinding.clearButton)
        setupLikeButton(viewBinding.likeButton)
    }

    private fun setupClickListeners(viewBinding: ItemPhotoFullBinding) {
        viewBinding.photoCard.setOnClickListener { onPicsButtonClick(this, it) }
    }

    private fun loadImage(imageView: ImageView) {
        // The load is posted to the view's message queue, so it runs on the UI thread after
        // bindItem returns.
        imageView.post {
            try {
                val imageUri = Uri.fromFile(File(activity.filesDir, photoName))
                // Both caches are skipped, so every bind decodes the file again and a replaced
                // file under the same name shows its new content; a failed load shows
                // R.drawable.placeholder.
                com.bumptech.glide.Glide.with(activity)
                    .load(imageUri)
                    .placeholder(
                        ColorDrawable(
                            ResourcesCompat.getColor(
                                activity.resources,
                                R.color.mainBack,
                                null
                            )
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.drawable.placeholder)
                    .into(imageView)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                // Не удалось загрузить фото — возвращаемся на главный экран
                activity.runOnUiThread { navigateToMainScreen(this) }
            }
        }
    }


    private fun setupClearButton(clearButton: ImageButtonView) {
        if (showButton) {
            clearButton.setClickListener(object : ImageButtonView.ClickListener {
                override fun onClick() {
                    // Taps while a ripple is still running start nothing new, so they do not begin
                    // another ripple.
                    if (!clearButton.isRippleActive()) clearButton.startRipple()
                }

                override fun onRippleEnd() {
                    // Removal is reported once the ripple that the click started is over.
                    clearPressed(this@FullPhotoItem)
                }
            })
            clearButton.requestFocusFromTouch()
            clearButton.setVisibility(View.VISIBLE)
        } else clearButton.setVisibility(View.GONE)
    }

    private fun setupLikeButton(likeButton: ImageButtonView) {
        // The icon is read from stored preferences on every bind, so it follows changes made
        // elsewhere.
        likeButton.setImageResource(
            if (favorites.likes().isLiked(photoName)) R.drawable.like else R.drawable.dislike
        )

        likeButton.setClickListener(object : ImageButtonView.ClickListener {
            override fun onClick() {
                likeButton.startRipple()
                // Each tap flips the stored like state for photoName and swaps the icon to match;
                // the ripple plays either way and its end does nothing.
                if (favorites.likes().isLiked(photoName)) {
                    favorites.likes().setLiked(false, photoName)
                    likeButton.setImageResource(R.drawable.dislike)
                } else {
                    favorites.likes().setLiked(true, photoName)
                    likeButton.setImageResource(R.drawable.like)
                }
            }

            override fun onRippleEnd() {
            }
        })
    }


    private var onPicsButtonClick: (FullPhotoItem, View) -> Unit = { fullPhotoItem, _ ->
        // Защита от повторных нажатий
        if (SystemClock.uptimeMillis() > ClickTimer.nextClickTime) {
            ClickTimer.nextClickTime = SystemClock.uptimeMillis() + 1500
            ScreenRouter.navigate(activity, "myPhotoFrag", "picsScreenFrag")
            favorites.photoSelection().select(photoName)
        }
    }


    private var navigateToMainScreen: (FullPhotoItem) -> Unit = { fullPhotoItem ->
        ScreenRouter.navigate(activity, "mainScreenFrag", "picsScreenFrag")
    }
}
