/*
 * Gives typed access to the views of the push center dialog layout: a back button, header and
 * toolbar action texts, an empty-state text and a list. Both inflate overloads end in bind, which
 * looks up each required child by ID in a fixed order. It either builds the binding or fails at
 * the first view it cannot find, so any instance it returns holds all six child views.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout/fragment_dialog_push_center.xml, written like a generated one. */
public final class FragmentDialogPushCenterBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the passed view to CoordinatorLayout, so a layout with another
   * top element fails with a ClassCastException, not the missing-view error.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout buttonBack;

  @NonNull
  public final TextView textHeaderAction;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final RecyclerView recyclerPushCenter;

  @NonNull
  public final LinearLayout layoutToolbarAction;

  @NonNull
  public final TextView textToolbarAction;

  public FragmentDialogPushCenterBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout buttonBack, @NonNull TextView textHeaderAction, @NonNull TextView textEmpty, @NonNull RecyclerView recyclerPushCenter, @NonNull LinearLayout layoutToolbarAction, @NonNull TextView textToolbarAction) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.textHeaderAction = textHeaderAction;
    this.textEmpty = textEmpty;
    this.recyclerPushCenter = recyclerPushCenter;
    this.layoutToolbarAction = layoutToolbarAction;
    this.textToolbarAction = textToolbarAction;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPushCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPushCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach false and adds the root itself when asked. Passing the parent
    // still lets the inflater build layout params for that container. A true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_dialog_push_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPushCenterBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it still holds the
    // ID of the view that was not found. The error message is built from it.
    int id;
    missingId: {
      id = R.id.button_back;
      LinearLayout buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.text_header_action;
      TextView textHeaderAction = ViewBindings.findChildViewById(rootView, id);
      if (textHeaderAction == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_push_center;
      RecyclerView recyclerPushCenter = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPushCenter == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_action;
      LinearLayout layoutToolbarAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarAction == null) {
        break missingId;
      }

      id = R.id.text_toolbar_action;
      TextView textToolbarAction = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarAction == null) {
        break missingId;
      }

      return new FragmentDialogPushCenterBinding((CoordinatorLayout) rootView, buttonBack, textHeaderAction, textEmpty, recyclerPushCenter, layoutToolbarAction, textToolbarAction);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    // Example: if text_empty is absent, the first two lookups succeed, id holds R.id.text_empty,
    // and the message ends with that ID's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
