/*
 * Binds a LinearLayout root with these views: an arrow image, an ImageButtonView icon, five
 * RadioCheckBoxView choices (melody1 to melody4 and noMelody), a LinearLayout called soundHideable
 * and a text view. Only bind is offered. It looks the nine ids up in order and builds the binding
 * only if all are found and have the expected types.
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
import com.zenvedor.snowfalllivewallpaper.customs.RadioCheckBoxView;

public final class SoundOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowSound;

  @NonNull
  public final ImageButtonView iconSoundOptions;

  /**
   * The melody fields come from ids melody1 to melody4, and noMelodyButton from noMelody. bind
   * stores each one separately and does not link them into any group.
   */
  @NonNull
  public final RadioCheckBoxView melody1Button;

  @NonNull
  public final RadioCheckBoxView melody2Button;

  @NonNull
  public final RadioCheckBoxView melody3Button;

  @NonNull
  public final RadioCheckBoxView melody4Button;

  @NonNull
  public final RadioCheckBoxView noMelodyButton;

  @NonNull
  public final LinearLayout soundHideable;

  @NonNull
  public final AppCompatTextView soundOptionsText;

  /**
   * Five parameters share RadioCheckBoxView, so the argument order in bind's return must mirror
   * this list. A swapped pair would still compile but expose the wrong view under a melody name.
   */
  private SoundOptionsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView arrowSound,
      @NonNull ImageButtonView iconSoundOptions, @NonNull RadioCheckBoxView melody1Button,
      @NonNull RadioCheckBoxView melody2Button, @NonNull RadioCheckBoxView melody3Button,
      @NonNull RadioCheckBoxView melody4Button, @NonNull RadioCheckBoxView noMelodyButton,
      @NonNull LinearLayout soundHideable, @NonNull AppCompatTextView soundOptionsText) {
    this.rootView = rootView;
    this.arrowSound = arrowSound;
    this.iconSoundOptions = iconSoundOptions;
    this.melody1Button = melody1Button;
    this.melody2Button = melody2Button;
    this.melody3Button = melody3Button;
    this.melody4Button = melody4Button;
    this.noMelodyButton = noMelodyButton;
    this.soundHideable = soundHideable;
    this.soundOptionsText = soundOptionsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The block is left on the first lookup that returns null, and id then names that view for the
   * NullPointerException. A view found with an unexpected type instead throws ClassCastException
   * at its cast.
   */
  @NonNull
  public static SoundOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrowSound;
      AppCompatImageView arrowSound = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowSound == null) {
        break missingId;
      }

      id = R.id.iconSoundOptions;
      ImageButtonView iconSoundOptions = (ImageButtonView) ViewBindings.findChildViewById(rootView, id);
      if (iconSoundOptions == null) {
        break missingId;
      }

      // The four melody ids are checked one after another, and then noMelody. For example, if
      // melody3 is missing, id is R.id.melody3 at the break, and melody4, noMelody, soundHideable
      // and soundOptionsText are not searched.
      id = R.id.melody1;
      RadioCheckBoxView melody1Button = (RadioCheckBoxView) ViewBindings.findChildViewById(rootView, id);
      if (melody1Button == null) {
        break missingId;
      }

      id = R.id.melody2;
      RadioCheckBoxView melody2Button = (RadioCheckBoxView) ViewBindings.findChildViewById(rootView, id);
      if (melody2Button == null) {
        break missingId;
      }

      id = R.id.melody3;
      RadioCheckBoxView melody3Button = (RadioCheckBoxView) ViewBindings.findChildViewById(rootView, id);
      if (melody3Button == null) {
        break missingId;
      }

      id = R.id.melody4;
      RadioCheckBoxView melody4Button = (RadioCheckBoxView) ViewBindings.findChildViewById(rootView, id);
      if (melody4Button == null) {
        break missingId;
      }

      id = R.id.noMelody;
      RadioCheckBoxView noMelodyButton = (RadioCheckBoxView) ViewBindings.findChildViewById(rootView, id);
      if (noMelodyButton == null) {
        break missingId;
      }

      id = R.id.soundHideable;
      LinearLayout soundHideable = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (soundHideable == null) {
        break missingId;
      }

      id = R.id.soundOptionsText;
      AppCompatTextView soundOptionsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (soundOptionsText == null) {
        break missingId;
      }

      // Reached only when all nine children resolved. The root cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new SoundOptionsBinding((LinearLayout) rootView, arrowSound, iconSoundOptions,
          melody1Button, melody2Button, melody3Button, melody4Button, noMelodyButton, soundHideable,
          soundOptionsText);
    }
    // The name comes from the id left by the failing lookup, so the message identifies exactly one
    // missing view even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
