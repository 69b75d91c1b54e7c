/*
 * Binds a LinearLayout root holding five pairs of views: an ImageButtonView and a LinearLayout
 * each for gallery, lightOptions, resetAll, snowOptions and volume. Only bind exists, so the view
 * must already be inflated. bind resolves all ten ids in a fixed order and constructs the binding
 * only when none is missing. Every field is final and set once by the private constructor, so a
 * binding keeps the same views for its whole life.
 */
package app.ui.layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

import com.zenvedor.snowfalllivewallpaper.customs.ImageButtonView;

public final class MainOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * gallery and galleryLayout are looked up separately by their own ids. bind does not check that
   * one sits inside the other, and the same holds for the other four pairs.
   */
  @NonNull
  public final ImageButtonView gallery;

  @NonNull
  public final LinearLayout galleryLayout;

  @NonNull
  public final ImageButtonView lightOptions;

  @NonNull
  public final LinearLayout lightOptionsLayout;

  @NonNull
  public final ImageButtonView resetAll;

  @NonNull
  public final LinearLayout resetAllLayout;

  @NonNull
  public final ImageButtonView snowOptions;

  @NonNull
  public final LinearLayout snowOptionsLayout;

  @NonNull
  public final ImageButtonView volume;

  @NonNull
  public final LinearLayout volumeLayout;

  /**
   * Most parameters share the types ImageButtonView and LinearLayout, so the argument order in
   * bind's return statement must mirror this list. A swapped pair still compiles but exposes the
   * wrong view under a field name.
   */
  private MainOptionsBinding(@NonNull LinearLayout rootView, @NonNull ImageButtonView gallery,
      @NonNull LinearLayout galleryLayout, @NonNull ImageButtonView lightOptions,
      @NonNull LinearLayout lightOptionsLayout, @NonNull ImageButtonView resetAll,
      @NonNull LinearLayout resetAllLayout, @NonNull ImageButtonView snowOptions,
      @NonNull LinearLayout snowOptionsLayout, @NonNull ImageButtonView volume,
      @NonNull LinearLayout volumeLayout) {
    this.rootView = rootView;
    this.gallery = gallery;
    this.galleryLayout = galleryLayout;
    this.lightOptions = lightOptions;
    this.lightOptionsLayout = lightOptionsLayout;
    this.resetAll = resetAll;
    this.resetAllLayout = resetAllLayout;
    this.snowOptions = snowOptions;
    this.snowOptionsLayout = snowOptionsLayout;
    this.volume = volume;
    this.volumeLayout = volumeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups go gallery, galleryLayout, lightOptions, lightOptionsLayout, resetAll, resetAllLayout,
   * snowOptions, snowOptionsLayout, volume, volumeLayout. Because id is reassigned before each
   * one, after a break it holds exactly the id that failed. For example, if volume is absent after
   * the first eight succeed, the exception names volume and volumeLayout is not checked.
   */
  @NonNull
  public static MainOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gallery;
      ImageButtonView gallery = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.galleryLayout;
      LinearLayout galleryLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (galleryLayout == null) {
        break missingId;
      }

      id = R.id.lightOptions;
      ImageButtonView lightOptions = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (lightOptions == null) {
        break missingId;
      }

      id = R.id.lightOptionsLayout;
      LinearLayout lightOptionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lightOptionsLayout == null) {
        break missingId;
      }

      id = R.id.resetAll;
      ImageButtonView resetAll = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (resetAll == null) {
        break missingId;
      }

      id = R.id.resetAllLayout;
      LinearLayout resetAllLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (resetAllLayout == null) {
        break missingId;
      }

      id = R.id.snowOptions;
      ImageButtonView snowOptions = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (snowOptions == null) {
        break missingId;
      }

      id = R.id.snowOptionsLayout;
      LinearLayout snowOptionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (snowOptionsLayout == null) {
        break missingId;
      }

      id = R.id.volume;
      ImageButtonView volume = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      id = R.id.volumeLayout;
      LinearLayout volumeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      // All ten child views are non-null here. The root cast throws ClassCastException if the
      // bound view is not a LinearLayout.
      return new MainOptionsBinding((LinearLayout) rootView, gallery, galleryLayout, lightOptions,
          lightOptionsLayout, resetAll, resetAllLayout, snowOptions, snowOptionsLayout, volume,
          volumeLayout);
    }
    // The resource name is looked up only on this failure path, so a successful bind never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
