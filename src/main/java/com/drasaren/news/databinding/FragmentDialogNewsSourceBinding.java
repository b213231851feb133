/*
 * Binds the fragment_dialog_news_source layout: a CoordinatorLayout root with a back button and a
 * list container, both LinearLayouts. inflate produces the tree and bind resolves the two
 * children, throwing with the missing ID's resource name if either is absent.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;

/** View binding of layout/fragment_dialog_news_source.xml, written like a generated one. */
public final class FragmentDialogNewsSourceBinding implements ViewBinding {
  /**
   * Public and also returned by getRoot; both refer to the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout buttonBack;

  @NonNull
  public final LinearLayout layoutNewsSourceList;

  /**
   * Stores the views unchanged; bind calls it only after both lookups succeed.
   */
  public FragmentDialogNewsSourceBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout buttonBack, @NonNull LinearLayout layoutNewsSourceList) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.layoutNewsSourceList = layoutNewsSourceList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogNewsSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout params until it is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogNewsSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving a parent with attachToRoot false yields matching layout params without attaching; the
    // attach is done below only when asked.
    View root = inflater.inflate(R.layout.fragment_dialog_news_source, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogNewsSourceBinding bind(@NonNull View rootView) {
    // Keeps the ID under lookup so that the throw can name the missing view; button_back is
    // checked first.
    int id;
    missingId: {
      id = R.id.button_back;
      LinearLayout buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.layout_news_source_list;
      LinearLayout layoutNewsSourceList = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewsSourceList == null) {
        break missingId;
      }

      // Casts the root to CoordinatorLayout; another root type throws ClassCastException here.
      return new FragmentDialogNewsSourceBinding((CoordinatorLayout) rootView, buttonBack, layoutNewsSourceList);
    }
    // Gives a name like "com.drasaren.news:id/button_back" for the message.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
