/*
 * Binds a LinearLayout containing an arrow image, an ImageButtonView icon, a LinearLayout called
 * lightsHideable and a text view. There is no inflate here, so bind takes an existing root. It
 * requires all four children, in declaration order, before it returns the binding.
 */
package app.ui.layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

import com.zenvedor.snowfalllivewallpaper.customs.ImageButtonView;

public final class LightsOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowLights;

  @NonNull
  public final ImageButtonView iconLightsOptions;

  /**
   * A LinearLayout looked up by R.id.lightsHideable, separate from the root. bind only checks that
   * it is found and has this type.
   */
  @NonNull
  public final LinearLayout lightsHideable;

  @NonNull
  public final AppCompatTextView lightsOptionsText;

  private LightsOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowLights, @NonNull ImageButtonView iconLightsOptions,
      @NonNull LinearLayout lightsHideable, @NonNull AppCompatTextView lightsOptionsText) {
    this.rootView = rootView;
    this.arrowLights = arrowLights;
    this.iconLightsOptions = iconLightsOptions;
    this.lightsHideable = lightsHideable;
    this.lightsOptionsText = lightsOptionsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each result is cast before the null check. A null passes the cast, but a view of the wrong
   * type throws ClassCastException rather than the missing-view error. For example, if
   * lightsHideable is absent after the first two lookups succeed, id is R.id.lightsHideable at the
   * break and lightsOptionsText is never searched.
   */
  @NonNull
  public static LightsOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrowLights;
      AppCompatImageView arrowLights = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowLights == null) {
        break missingId;
      }

      id = R.id.iconLightsOptions;
      ImageButtonView iconLightsOptions = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (iconLightsOptions == null) {
        break missingId;
      }

      id = R.id.lightsHideable;
      LinearLayout lightsHideable = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lightsHideable == null) {
        break missingId;
      }

      id = R.id.lightsOptionsText;
      AppCompatTextView lightsOptionsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (lightsOptionsText == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded. The root must itself be a LinearLayout or this
      // cast throws.
      return new LightsOptionsBinding((LinearLayout) rootView, arrowLights, iconLightsOptions,
          lightsHideable, lightsOptionsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
