/*
 * Gives the drawer's six navigation items as typed fields below a LinearLayout root. bind searches
 * rootView's descendants for each id in turn, stops at the first one absent and throws with that
 * id's resource name. On success, every field is non-null. ScreenPicsScreenBinding calls bind on
 * the view it finds from the top of the window's view tree.
 */
package app.ui.layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

import com.zenvedor.snowfalllivewallpaper.customs.NavItemView;
import com.zenvedor.snowfalllivewallpaper.customs.PremiumNavItemView;

/**
 * Binds nav_drawer, the navigation items in the activity's drawer.
 */
public final class NavDrawerBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, as ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavItemView backNav;

  @NonNull
  public final NavItemView feedbackNav;

  @NonNull
  public final NavItemView infoNav;

  @NonNull
  public final NavItemView moreNav;

  /**
   * The only item of its own class. Its cast fails if the view found under premiumNav is not a
   * PremiumNavItemView.
   */
  @NonNull
  public final PremiumNavItemView premiumNav;

  @NonNull
  public final NavItemView shareNav;

  private NavDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull NavItemView backNav,
      @NonNull NavItemView feedbackNav,
      @NonNull NavItemView infoNav,
      @NonNull NavItemView moreNav,
      @NonNull PremiumNavItemView premiumNav,
      @NonNull NavItemView shareNav) {
    this.rootView = rootView;
    this.backNav = backNav;
    this.feedbackNav = feedbackNav;
    this.infoNav = infoNav;
    this.moreNav = moreNav;
    this.premiumNav = premiumNav;
    this.shareNav = shareNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Each successful lookup falls through toward the return inside the block. A break skips the
    // return and lands on the throw.
    missingId: {
      id = R.id.backNav;
      NavItemView backNav = (NavItemView) ViewBindings.findChildViewById(rootView, id);
      if (backNav == null) {
        break missingId;
      }

      id = R.id.feedbackNav;
      NavItemView feedbackNav = (NavItemView) ViewBindings.findChildViewById(rootView, id);
      if (feedbackNav == null) {
        break missingId;
      }

      id = R.id.infoNav;
      NavItemView infoNav = (NavItemView) ViewBindings.findChildViewById(rootView, id);
      if (infoNav == null) {
        break missingId;
      }

      id = R.id.moreNav;
      NavItemView moreNav = (NavItemView) ViewBindings.findChildViewById(rootView, id);
      if (moreNav == null) {
        break missingId;
      }

      id = R.id.premiumNav;
      PremiumNavItemView premiumNav = (PremiumNavItemView) ViewBindings.findChildViewById(rootView, id);
      if (premiumNav == null) {
        break missingId;
      }

      id = R.id.shareNav;
      NavItemView shareNav = (NavItemView) ViewBindings.findChildViewById(rootView, id);
      if (shareNav == null) {
        break missingId;
      }

      return new NavDrawerBinding((LinearLayout) rootView,
          backNav, feedbackNav, infoNav, moreNav, premiumNav, shareNav);
    }
    // id still holds the lookup that failed: for example, R.id.moreNav if the first three items
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
