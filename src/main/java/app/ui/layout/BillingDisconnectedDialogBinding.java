/*
 * Binds the dialog_billing_disconnected layout: a LinearLayout root with two SimpleTextButton
 * views, freeVersion and reinstallApp. The inflate overloads build the view tree and pass its root
 * to bind. bind verifies both buttons before it constructs the binding.
 */
package app.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

import com.zenvedor.snowfalllivewallpaper.customs.SimpleTextButton;

public final class BillingDisconnectedDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleTextButton freeVersionButton;

  @NonNull
  public final SimpleTextButton reinstallAppButton;

  private BillingDisconnectedDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleTextButton freeVersionButton, @NonNull SimpleTextButton reinstallAppButton) {
    this.rootView = rootView;
    this.freeVersionButton = freeVersionButton;
    this.reinstallAppButton = reinstallAppButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order written and stop at the first miss, leaving id set to the one that
   * failed. For example, if freeVersion is found but reinstallApp is not, id equals
   * R.id.reinstallApp when the block is exited, so the message names reinstallApp.
   */
  @NonNull
  public static BillingDisconnectedDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.freeVersion;
      SimpleTextButton freeVersionButton = (SimpleTextButton) ViewBindings.findChildViewById(rootView, id);
      if (freeVersionButton == null) {
        break missingId;
      }

      id = R.id.reinstallApp;
      SimpleTextButton reinstallAppButton = (SimpleTextButton) ViewBindings.findChildViewById(rootView, id);
      if (reinstallAppButton == null) {
        break missingId;
      }

      return new BillingDisconnectedDialogBinding((LinearLayout) rootView, freeVersionButton,
          reinstallAppButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing no parent means the layout root's layout attributes are not turned into LayoutParams,
   * and the view comes back unattached.
   */
  @NonNull
  public static BillingDisconnectedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingDisconnectedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by inflate, so bind gets the layout root and
    // not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_billing_disconnected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
