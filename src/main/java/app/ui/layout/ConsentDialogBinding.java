/*
 * Binds the dialog_consent_needed layout: a LinearLayout root holding the exit and grantConsent
 * buttons, both SimpleTextButton. inflate creates the tree and bind checks both ids, exit first,
 * before the binding is built.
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

public final class ConsentDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from R.id.exit, which FeedbackSendDialogBinding casts to ImageView in its own layout.
   * The type here is set by this layout alone.
   */
  @NonNull
  public final SimpleTextButton exit;

  @NonNull
  public final SimpleTextButton grantConsent;

  private ConsentDialogBinding(@NonNull LinearLayout rootView, @NonNull SimpleTextButton exit,
      @NonNull SimpleTextButton grantConsent) {
    this.rootView = rootView;
    this.exit = exit;
    this.grantConsent = grantConsent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A missing child exits the labeled block with id on the failing lookup, and the
   * NullPointerException carries that id's resource name. Because exit is checked before
   * grantConsent, only exit is reported when both are absent.
   */
  @NonNull
  public static ConsentDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exit;
      SimpleTextButton exit = (SimpleTextButton) ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.grantConsent;
      SimpleTextButton grantConsent = (SimpleTextButton) ViewBindings.findChildViewById(rootView, id);
      if (grantConsent == null) {
        break missingId;
      }

      return new ConsentDialogBinding((LinearLayout) rootView, exit, grantConsent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ConsentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is this layout's root. It is then added to parent only
    // when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_consent_needed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
