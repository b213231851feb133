/*
 * Gives typed access to the tab preferences dialog: a back button and a list under a
 * CoordinatorLayout root. The inflate overloads create the view and pass it to bind. bind looks up
 * the two children in order and throws on the first absent one, naming it.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout/fragment_dialog_tab_preferences.xml, written like a generated one. */
public final class FragmentDialogTabPreferencesBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stores the views as given without checks. Only bind verifies that they exist.
   */
  public FragmentDialogTabPreferencesBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout backButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogTabPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogTabPreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added with addView after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_dialog_tab_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogTabPreferencesBinding bind(@NonNull View rootView) {
    // Set to back_button first and then to tab_preferences_recycler_view. Its value at a break
    // names the view that was not found.
    int id;
    missingId: {
      id = R.id.back_button;
      LinearLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tab_preferences_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so binding a view tree with another root type
      // throws a ClassCastException here.
      return new FragmentDialogTabPreferencesBinding((CoordinatorLayout) rootView, backButton, recyclerView);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
