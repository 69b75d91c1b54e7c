/*
 * Gives typed access to the views of the dialog_error_anr layout, which are its root LinearLayout
 * and its okAnr button. Both inflate overloads hand the new tree to bind. bind looks the button up
 * and only then builds the object, so an instance never holds a null view.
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

/**
 * okButton comes from R.id.okAnr and is a SimpleTextButton. The root must be a LinearLayout.
 */
public final class AnrDialogBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, whose LinearLayout return type narrows the View
   * that ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleTextButton okButton;

  private AnrDialogBinding(@NonNull LinearLayout rootView, @NonNull SimpleTextButton okButton) {
    this.rootView = rootView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * On a miss, the labeled block is left with id still holding okAnr, and that id's resource name
   * goes into the NullPointerException. If the found view is not a SimpleTextButton, or rootView
   * is not a LinearLayout, the cast throws ClassCastException instead.
   */
  @NonNull
  public static AnrDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.okAnr;
      SimpleTextButton okButton = (SimpleTextButton) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new AnrDialogBinding((LinearLayout) rootView, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AnrDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnrDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which is what bind
    // must receive. If attachToParent is true, parent must be non-null, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.dialog_error_anr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
