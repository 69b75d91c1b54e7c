/*
 * Looks up the four child views of an inflated section_all layout by id and holds them with their
 * LinearLayout root, so callers reach them as fields. The constructor is private, so bind is the
 * only way in. bind either returns a complete binding or throws, naming the first absent view.
 */
package app.ui.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

/**
 * Binds the included section_all: the choice between all wallpapers and the favourites, the
 * refresh button and its hint.
 */
public final class SectionAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radio;

  /**
   * Typed as a plain View, so a view of any class with this id binds here.
   */
  @NonNull
  public final View rateBarExtra;

  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final TextView showAll;

  private SectionAllBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radio,
      @NonNull View rateBarExtra,
      @NonNull ImageView refreshButton,
      @NonNull TextView showAll) {
    this.rootView = rootView;
    this.radio = radio;
    this.rateBarExtra = rateBarExtra;
    this.refreshButton = refreshButton;
    this.showAll = showAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionAllBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches. When a view is absent, the break leaves id holding
    // that view's id, so the code after the block can name it. Lookups stop at the first absent
    // view.
    missingId: {
      id = R.id.radio;
      RadioButton radio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.rateBarExtra;
      View rateBarExtra = (View) ViewBindings.findChildViewById(rootView, id);
      if (rateBarExtra == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageView refreshButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.showAll;
      TextView showAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (showAll == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout.
      return new SectionAllBinding((LinearLayout) rootView,
          radio, rateBarExtra, refreshButton, showAll);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
