/*
 * Collects the pictures screen's grid, the bindings of its included bars and the drawer's binding
 * into one object. bind finds each part in order (navigation, rateBar, recycler, sectionAll,
 * topBar) and wraps each included layout in its own binding as it goes. A missing id throws with
 * that id's name. An included layout that lacks one of its own children throws from its nested
 * bind instead.
 */
package app.ui.layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

/**
 * Binds screen_pics_screen: its grid and its three included bars, and the navigation items of
 * the activity's drawer, which the screen reads as its own.
 */
public final class ScreenPicsScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through getRootView, so bind succeeds only when the drawer lies in the same view tree as
   * rootView at the time of the call.
   */
  @NonNull
  public final NavDrawerBinding navigation;

  @NonNull
  public final RateBarBinding rateBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SectionAllBinding sectionAll;

  @NonNull
  public final TopBarBinding topBar;

  private ScreenPicsScreenBinding(@NonNull LinearLayout rootView,
      @NonNull NavDrawerBinding navigation,
      @NonNull RateBarBinding rateBar,
      @NonNull RecyclerView recycler,
      @NonNull SectionAllBinding sectionAll,
      @NonNull TopBarBinding topBar) {
    this.rootView = rootView;
    this.navigation = navigation;
    this.rateBar = rateBar;
    this.recycler = recycler;
    this.sectionAll = sectionAll;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenPicsScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigation;
      // The drawer lies beside this screen in the activity: it is looked up from the top of the
      // view tree that holds the screen.
      View navigation = rootView.getRootView().findViewById(id);
      if (navigation == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if a drawer item is missing, naming
      // that item's id.
      NavDrawerBinding binding_navigation = NavDrawerBinding.bind(navigation);

      id = R.id.rateBar;
      // Not cast: an included layout is found as a plain View and passed to its own binding.
      View rateBar = ViewBindings.findChildViewById(rootView, id);
      if (rateBar == null) {
        break missingId;
      }
      RateBarBinding binding_rateBar = RateBarBinding.bind(rateBar);

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.sectionAll;
      View sectionAll = ViewBindings.findChildViewById(rootView, id);
      if (sectionAll == null) {
        break missingId;
      }
      SectionAllBinding binding_sectionAll = SectionAllBinding.bind(sectionAll);

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      TopBarBinding binding_topBar = TopBarBinding.bind(topBar);

      // Reached only when all five parts were found; the root must also be a LinearLayout.
      return new ScreenPicsScreenBinding((LinearLayout) rootView,
          binding_navigation, binding_rateBar, recycler, binding_sectionAll, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
