/*
 * Binds a view tree whose root is a RadioGroup holding three RadioButton choices (allPics,
 * favorites and myDesigns) plus a redCircle view. Only bind is offered, so callers pass a view
 * that is already inflated. bind checks all four ids before it constructs the binding.
 */
package app.ui.layout;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

public final class GalleryFilterBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton allPicsButton;

  @NonNull
  public final RadioButton favoritesButton;

  @NonNull
  public final RadioButton myDesignsButton;

  /**
   * Held as a plain View because bind does not cast it, so any view type carrying the redCircle id
   * is accepted.
   */
  @NonNull
  public final View redCircle;

  private GalleryFilterBinding(@NonNull RadioGroup rootView, @NonNull RadioButton allPicsButton,
      @NonNull RadioButton favoritesButton, @NonNull RadioButton myDesignsButton,
      @NonNull View redCircle) {
    this.rootView = rootView;
    this.allPicsButton = allPicsButton;
    this.favoritesButton = favoritesButton;
    this.myDesignsButton = myDesignsButton;
    this.redCircle = redCircle;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  /**
   * Lookups run allPics, favorites, myDesigns, redCircle. On the first null, the block is left
   * with id on that entry and a NullPointerException names it.
   */
  @NonNull
  public static GalleryFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.allPics;
      RadioButton allPicsButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (allPicsButton == null) {
        break missingId;
      }

      id = R.id.favorites;
      RadioButton favoritesButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (favoritesButton == null) {
        break missingId;
      }

      id = R.id.myDesigns;
      RadioButton myDesignsButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (myDesignsButton == null) {
        break missingId;
      }

      id = R.id.redCircle;
      View redCircle = ViewBindings.findChildViewById(rootView, id);
      if (redCircle == null) {
        break missingId;
      }

      // All four children are found by this point, yet the cast still throws ClassCastException if
      // rootView is not a RadioGroup.
      return new GalleryFilterBinding((RadioGroup) rootView, allPicsButton, favoritesButton,
          myDesignsButton, redCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
