/*
 * Finds the two buttons of an inflated top_bar by id and holds them with its LinearLayout root.
 * bind checks menuMain, then moreMain. The first absent one ends the labelled block, and its id,
 * still held in id, becomes the resource name in the NullPointerException.
 */
package app.ui.layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

import com.zenvedor.snowfalllivewallpaper.customs.ImageButtonView;

/**
 * Binds the included top_bar: the buttons for the drawer and for more apps.
 */
public final class TopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButtonView menuMain;

  @NonNull
  public final ImageButtonView moreMain;

  private TopBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButtonView menuMain,
      @NonNull ImageButtonView moreMain) {
    this.rootView = rootView;
    this.menuMain = menuMain;
    this.moreMain = moreMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuMain;
      // The view with this id must be an ImageButtonView, or the cast throws ClassCastException.
      ImageButtonView menuMain = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (menuMain == null) {
        break missingId;
      }

      id = R.id.moreMain;
      ImageButtonView moreMain = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (moreMain == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new TopBarBinding((LinearLayout) rootView, menuMain, moreMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
