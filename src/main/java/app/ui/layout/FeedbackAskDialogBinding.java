/*
 * Binds dialog_feedback_ask, whose root is a ConstraintLayout, exposing its go and later buttons
 * and its title text. inflate creates the views and hands the root to bind. bind requires go,
 * later and title in that order and throws on the first one not found.
 */
package app.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

import com.zenvedor.snowfalllivewallpaper.customs.SimpleTextButton;

public final class FeedbackAskDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleTextButton goButton;

  @NonNull
  public final SimpleTextButton laterButton;

  @NonNull
  public final AppCompatTextView title;

  private FeedbackAskDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleTextButton goButton, @NonNull SimpleTextButton laterButton,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.goButton = goButton;
    this.laterButton = laterButton;
    this.title = title;
  }

  /**
   * Returns the ConstraintLayout root, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackAskDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids go and later map to goButton and laterButton. Both must be SimpleTextButton.
      id = R.id.go;
      SimpleTextButton goButton = (SimpleTextButton) ViewBindings.findChildViewById(rootView, id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.later;
      SimpleTextButton laterButton = (SimpleTextButton) ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      // title must be an AppCompatTextView in this layout. R.id.title is also bound by
      // FeedbackSendDialogBinding, and each binding casts to the type its own layout declares.
      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views. A rootView that is not a
      // ConstraintLayout fails this cast with ClassCastException.
      return new FeedbackAskDialogBinding((ConstraintLayout) rootView, goButton, laterButton,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FeedbackAskDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackAskDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the ConstraintLayout root that bind casts. A
    // parent, when given, only supplies LayoutParams unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.dialog_feedback_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
