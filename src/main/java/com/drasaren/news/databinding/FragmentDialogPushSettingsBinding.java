/*
 * Gives typed access to the push settings dialog: a back button, a master switch, a container of
 * push options with a message text, a news preference container, and a do-not-disturb row with its
 * own switch and time text. inflate hands the new view to bind. bind resolves the eight children
 * in declaration order and fails fast on the first absent ID. An instance therefore never carries
 * a null view.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout/fragment_dialog_push_settings.xml, written like a generated one. */
public final class FragmentDialogPushSettingsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout backButton;

  /**
   * Master switch. Its type is checked only by the cast hidden in the generic lookup, so a view of
   * another class under push_settings_switch_all throws a ClassCastException in bind.
   */
  @NonNull
  public final SwitchCompat switchAll;

  @NonNull
  public final LinearLayout containerPushOptions;

  @NonNull
  public final TextView textPushMessage;

  @NonNull
  public final LinearLayout containerNewsPreferences;

  /**
   * Row holding the do-not-disturb controls. It must be a ConstraintLayout in the layout, since
   * the lookup result is assigned straight to this type.
   */
  @NonNull
  public final ConstraintLayout rowNoDisturb;

  @NonNull
  public final SwitchCompat switchNoDisturb;

  @NonNull
  public final TextView textNoDisturbTime;

  public FragmentDialogPushSettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout backButton, @NonNull SwitchCompat switchAll, @NonNull LinearLayout containerPushOptions, @NonNull TextView textPushMessage, @NonNull LinearLayout containerNewsPreferences, @NonNull ConstraintLayout rowNoDisturb, @NonNull SwitchCompat switchNoDisturb, @NonNull TextView textNoDisturbTime) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.switchAll = switchAll;
    this.containerPushOptions = containerPushOptions;
    this.textPushMessage = textPushMessage;
    this.containerNewsPreferences = containerNewsPreferences;
    this.rowNoDisturb = rowNoDisturb;
    this.switchNoDisturb = switchNoDisturb;
    this.textNoDisturbTime = textNoDisturbTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPushSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is never attached by the inflater itself; attaching, when asked, is an explicit
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPushSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each break leaves the block with it still set, so
    // the exception names the exact view that failed.
    int id;
    missingId: {
      id = R.id.back_button;
      LinearLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The remaining IDs carry a push_settings prefix, but the back button ID is the unprefixed
      // back_button, which is also looked up by the tab preferences binding.
      id = R.id.push_settings_switch_all;
      SwitchCompat switchAll = ViewBindings.findChildViewById(rootView, id);
      if (switchAll == null) {
        break missingId;
      }

      id = R.id.push_settings_options_container;
      LinearLayout containerPushOptions = ViewBindings.findChildViewById(rootView, id);
      if (containerPushOptions == null) {
        break missingId;
      }

      id = R.id.push_settings_message_text;
      TextView textPushMessage = ViewBindings.findChildViewById(rootView, id);
      if (textPushMessage == null) {
        break missingId;
      }

      id = R.id.push_settings_news_container;
      LinearLayout containerNewsPreferences = ViewBindings.findChildViewById(rootView, id);
      if (containerNewsPreferences == null) {
        break missingId;
      }

      id = R.id.push_settings_no_disturb_row;
      ConstraintLayout rowNoDisturb = ViewBindings.findChildViewById(rootView, id);
      if (rowNoDisturb == null) {
        break missingId;
      }

      id = R.id.push_settings_no_disturb_switch;
      SwitchCompat switchNoDisturb = ViewBindings.findChildViewById(rootView, id);
      if (switchNoDisturb == null) {
        break missingId;
      }

      id = R.id.push_settings_no_disturb_time;
      TextView textNoDisturbTime = ViewBindings.findChildViewById(rootView, id);
      if (textNoDisturbTime == null) {
        break missingId;
      }

      return new FragmentDialogPushSettingsBinding((CoordinatorLayout) rootView, backButton, switchAll, containerPushOptions, textPushMessage, containerNewsPreferences, rowNoDisturb, switchNoDisturb, textNoDisturbTime);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    // Example: a layout without push_settings_no_disturb_time passes seven lookups, then breaks
    // with id set to that ID. The NullPointerException then reports its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
