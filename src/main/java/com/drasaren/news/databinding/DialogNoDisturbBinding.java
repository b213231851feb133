/*
 * Binds the dialog_no_disturb layout: a ConstraintLayout root with a save button, two
 * NumberPickers and a hint text. inflate builds the views and bind resolves the four children.
 * bind throws naming the first ID it cannot find. Several field names differ from their layout
 * IDs, so the mapping has to be read from bind rather than guessed from the names.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout/dialog_no_disturb.xml, written like a generated one. */
public final class DialogNoDisturbBinding implements ViewBinding {
  /**
   * Public, and also returned by getRoot; both give the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.dialog_ok_button, not from an ID matching the field name.
   */
  @NonNull
  public final TextView saveButton;

  /**
   * Bound from R.id.no_disturb_start_picker.
   */
  @NonNull
  public final NumberPicker fromHourPicker;

  /**
   * Bound from R.id.no_disturb_end_picker.
   */
  @NonNull
  public final NumberPicker toHourPicker;

  /**
   * Bound from R.id.no_disturb_hint.
   */
  @NonNull
  public final TextView hintText;

  public DialogNoDisturbBinding(@NonNull ConstraintLayout rootView, @NonNull TextView saveButton, @NonNull NumberPicker fromHourPicker, @NonNull NumberPicker toHourPicker, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.fromHourPicker = fromHourPicker;
    this.toHourPicker = toHourPicker;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoDisturbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets container layout params only once a caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoDisturbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout params here, because attachToRoot is false; adding
    // is done below on request.
    View root = inflater.inflate(R.layout.dialog_no_disturb, parent, false);
    // When true, parent must be non-null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoDisturbBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that a failed one can be named after the break.
    int id;
    missingId: {
      id = R.id.dialog_ok_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.no_disturb_start_picker;
      NumberPicker fromHourPicker = ViewBindings.findChildViewById(rootView, id);
      if (fromHourPicker == null) {
        break missingId;
      }

      id = R.id.no_disturb_end_picker;
      NumberPicker toHourPicker = ViewBindings.findChildViewById(rootView, id);
      if (toHourPicker == null) {
        break missingId;
      }

      id = R.id.no_disturb_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException on this cast.
      return new DialogNoDisturbBinding((ConstraintLayout) rootView, saveButton, fromHourPicker, toHourPicker, hintText);
    }
    // Produces a name such as "com.drasaren.news:id/no_disturb_hint" for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
