/*
 * Binds a LinearLayout root with these views: an arrow image, an ImageButtonView icon, a nested
 * SnowDirectionBinding, a LinearLayout called snowHideable, a text view, and four SpaceBarView
 * controls for intensity, opacity, size and velocity. Only bind is provided. It walks nine ids in
 * order, passes the snowDirection view to SnowDirectionBinding.bind, and builds the binding once
 * all of them resolve.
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
import com.zenvedor.snowfalllivewallpaper.customs.SpaceBarView;

public final class SnowOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowSnow;

  @NonNull
  public final ImageButtonView iconSnowOptions;

  /**
   * Holds a binding rather than a view. The snowDirection child is wrapped by
   * SnowDirectionBinding.bind during this class's bind.
   */
  @NonNull
  public final SnowDirectionBinding snowDirection;

  @NonNull
  public final LinearLayout snowHideable;

  @NonNull
  public final SpaceBarView snowIntensity;

  @NonNull
  public final SpaceBarView snowOpacity;

  @NonNull
  public final AppCompatTextView snowOptionsText;

  @NonNull
  public final SpaceBarView snowSize;

  @NonNull
  public final SpaceBarView snowVelocity;

  /**
   * Four parameters share the type SpaceBarView, so the argument order in bind's return must stay
   * in step with this signature. A swap compiles but binds the wrong bar to a field.
   */
  private SnowOptionsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView arrowSnow,
      @NonNull ImageButtonView iconSnowOptions, @NonNull SnowDirectionBinding snowDirection,
      @NonNull LinearLayout snowHideable, @NonNull SpaceBarView snowIntensity,
      @NonNull SpaceBarView snowOpacity, @NonNull AppCompatTextView snowOptionsText,
      @NonNull SpaceBarView snowSize, @NonNull SpaceBarView snowVelocity) {
    this.rootView = rootView;
    this.arrowSnow = arrowSnow;
    this.iconSnowOptions = iconSnowOptions;
    this.snowDirection = snowDirection;
    this.snowHideable = snowHideable;
    this.snowIntensity = snowIntensity;
    this.snowOpacity = snowOpacity;
    this.snowOptionsText = snowOptionsText;
    this.snowSize = snowSize;
    this.snowVelocity = snowVelocity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnowOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrowSnow;
      AppCompatImageView arrowSnow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowSnow == null) {
        break missingId;
      }

      id = R.id.iconSnowOptions;
      ImageButtonView iconSnowOptions = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (iconSnowOptions == null) {
        break missingId;
      }

      id = R.id.snowDirection;
      // Fetched as an untyped View because it is passed to SnowDirectionBinding.bind rather than
      // stored directly.
      View snowDirection = ViewBindings.findChildViewById(rootView, id);
      if (snowDirection == null) {
        break missingId;
      }
      // Runs before snowHideable and the later ids are looked up. Anything this call throws
      // therefore surfaces ahead of a missing-view error for those later views.
      SnowDirectionBinding binding_snowDirection = SnowDirectionBinding.bind(snowDirection);

      id = R.id.snowHideable;
      LinearLayout snowHideable = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (snowHideable == null) {
        break missingId;
      }

      id = R.id.snowIntensity;
      SpaceBarView snowIntensity = (SpaceBarView) ViewBindings.findChildViewById(rootView, id);
      if (snowIntensity == null) {
        break missingId;
      }

      id = R.id.snowOpacity;
      SpaceBarView snowOpacity = (SpaceBarView) ViewBindings.findChildViewById(rootView, id);
      if (snowOpacity == null) {
        break missingId;
      }

      id = R.id.snowOptionsText;
      AppCompatTextView snowOptionsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (snowOptionsText == null) {
        break missingId;
      }

      id = R.id.snowSize;
      SpaceBarView snowSize = (SpaceBarView) ViewBindings.findChildViewById(rootView, id);
      if (snowSize == null) {
        break missingId;
      }

      id = R.id.snowVelocity;
      SpaceBarView snowVelocity = (SpaceBarView) ViewBindings.findChildViewById(rootView, id);
      if (snowVelocity == null) {
        break missingId;
      }

      // By this point every lookup has returned a view and the nested binding exists. The root
      // cast throws ClassCastException if rootView is not a LinearLayout.
      return new SnowOptionsBinding((LinearLayout) rootView, arrowSnow, iconSnowOptions,
          binding_snowDirection, snowHideable, snowIntensity, snowOpacity, snowOptionsText,
          snowSize, snowVelocity);
    }
    // Example: if snowSize is missing but everything before it resolved, id is R.id.snowSize here.
    // snowVelocity was never searched, so the message reports only snowSize.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
