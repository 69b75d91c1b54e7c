/*
 * Holds typed references to the views of a photo card, found once by bind. bind looks for each
 * required id among rootView's descendants, in field order, and casts each view to its declared
 * type. The first id not found ends the labeled block and is named, by resource name, in the
 * exception. rootView itself must be a FrameLayout.
 */
package app.ui.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

import com.zenvedor.snowfalllivewallpaper.customs.ImageButtonView;

/**
 * Binds item_photo_full: the photo's card and image, its clear button, and the bottom panel
 * that holds the like button. The like button's parent is a ConstraintLayout.
 */
public final class ItemPhotoFullBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final ImageButtonView clearButton;

  @NonNull
  public final ImageButtonView likeButton;

  @NonNull
  public final FrameLayout photoCard;

  @NonNull
  public final ImageView photoView;

  private ItemPhotoFullBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout bottomPanel,
      @NonNull ImageButtonView clearButton,
      @NonNull ImageButtonView likeButton,
      @NonNull FrameLayout photoCard,
      @NonNull ImageView photoView) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.clearButton = clearButton;
    this.likeButton = likeButton;
    this.photoCard = photoCard;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoFullBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break it holds the id that failed.
    missingId: {
      id = R.id.bottomPanel;
      // A view with this id but of another class fails the cast with a ClassCastException, not the
      // NullPointerException below.
      ConstraintLayout bottomPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageButtonView clearButton = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.likeButton;
      ImageButtonView likeButton = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.photoCard;
      FrameLayout photoCard = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoCard == null) {
        break missingId;
      }

      id = R.id.photoView;
      ImageView photoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // The root cast needs the layout's top view to be a FrameLayout.
      return new ItemPhotoFullBinding((FrameLayout) rootView,
          bottomPanel, clearButton, likeButton, photoCard, photoView);
    }
    // Reached only by a break. getResourceName gives the id's full resource name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
