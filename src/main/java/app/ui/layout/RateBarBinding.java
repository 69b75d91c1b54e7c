/*
 * Holds the rate bar's dismiss and rateUs text views below a LinearLayout root. bind finds both or
 * throws, naming the first id missing.
 */
package app.ui.layout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

/**
 * Binds the included rate_bar: the bar that asks for a rating, with its two buttons.
 */
public final class RateBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dismiss;

  @NonNull
  public final TextView rateUs;

  private RateBarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dismiss,
      @NonNull TextView rateUs) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.rateUs = rateUs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateBarBinding bind(@NonNull View rootView) {
    int id;
    // dismiss is looked for before rateUs, so when both are absent the message names dismiss.
    missingId: {
      id = R.id.dismiss;
      TextView dismiss = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.rateUs;
      TextView rateUs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rateUs == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast, even when both children were found.
      return new RateBarBinding((LinearLayout) rootView, dismiss, rateUs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
