/*
 * Binds dialog_feedback_send: a ConstraintLayout root holding an email label, an exit image, a
 * feedback EditText, a send button and a title. bind checks five ids in a fixed order and builds
 * the binding only when all of them resolve. inflate feeds bind the freshly inflated root.
 */
package app.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvedor.snowfalllivewallpaper.R;

import com.zenvedor.snowfalllivewallpaper.customs.SimpleTextButton;

public final class FeedbackSendDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView emailLabel;

  /**
   * Bound from R.id.exit, which ConsentDialogBinding casts to SimpleTextButton. Here the view with
   * that id must be an ImageView.
   */
  @NonNull
  public final ImageView exitIcon;

  /**
   * Bound from R.id.feedback, and sendButton below comes from R.id.send. The field names differ
   * from the ids, so look in the layout by id.
   */
  @NonNull
  public final EditText feedbackInput;

  @NonNull
  public final SimpleTextButton sendButton;

  @NonNull
  public final AppCompatTextView title;

  private FeedbackSendDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView emailLabel, @NonNull ImageView exitIcon,
      @NonNull EditText feedbackInput, @NonNull SimpleTextButton sendButton,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.emailLabel = emailLabel;
    this.exitIcon = exitIcon;
    this.feedbackInput = feedbackInput;
    this.sendButton = sendButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks run emailLabel, exit, feedback, send, title. For example, with feedback and title both
   * absent, the block is exited at feedback with id equal to R.id.feedback, and title is never
   * looked up.
   */
  @NonNull
  public static FeedbackSendDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emailLabel;
      AppCompatTextView emailLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageView exitIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exitIcon == null) {
        break missingId;
      }

      id = R.id.feedback;
      EditText feedbackInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.send;
      SimpleTextButton sendButton = (SimpleTextButton) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FeedbackSendDialogBinding((ConstraintLayout) rootView, emailLabel, exitIcon,
          feedbackInput, sendButton, title);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message ends
    // with an entry such as id/feedback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FeedbackSendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackSendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root. addView runs only for a true
    // attachToParent and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_feedback_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
