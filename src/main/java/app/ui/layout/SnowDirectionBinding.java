package app.ui.layout;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the included snow direction layout. No view beneath its LinearLayout root is looked up.
 */
public final class SnowDirectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SnowDirectionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnowDirectionBinding bind(@NonNull View rootView) {
    return new SnowDirectionBinding((LinearLayout) rootView);
  }
}
