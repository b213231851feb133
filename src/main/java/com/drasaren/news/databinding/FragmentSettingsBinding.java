/*
 * Gives the settings screen typed access to its many rows, labels and toolbar views. inflate
 * builds the view tree from the layout and passes the root to bind. bind looks up every required
 * child by ID in a fixed order and passes them all to the constructor, which then looks up one
 * more view on its own. Every field is public and final, including the root, and the binding
 * stores nothing besides these view references.
 */
package com.drasaren.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drasaren.news.R;
import com.google.android.material.appbar.AppBarLayout;

/** View binding of layout/fragment_settings.xml, written like a generated one. */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Public here, so callers can read the root either through this field or through getRoot, and
   * both give the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout magazinePromoteLayout;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final LinearLayout copyrightLayout;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final ConstraintLayout quotaLayout;

  @NonNull
  public final TextView quotaText;

  @NonNull
  public final LinearLayout groupIdLayout;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final LinearLayout logoutLayout;

  @NonNull
  public final LinearLayout magazineSourceLayout;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView newsSourceLabel;

  @NonNull
  public final ConstraintLayout newsSourceLayout;

  @NonNull
  public final ConstraintLayout prefectureLayout;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final LinearLayout pushLayout;

  @NonNull
  public final LinearLayout serverLayout;

  @NonNull
  public final LinearLayout eulaLayout;

  @NonNull
  public final LinearLayout themeLayout;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final ConstraintLayout zipCodeLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final ImageView toolbarIcon;

  /**
   * Not among the views bind requires and not a constructor parameter; the constructor fills it
   * itself, so it holds whatever findViewById finds under the root at construction time, including
   * null when no view has that ID.
   */
  @NonNull
  public final TextView readAllButton;

  /**
   * Takes the root plus twenty-seven child views in the order bind finds them; many parameters
   * share a type, so swapping two of the same type compiles but puts views in the wrong fields,
   * and nothing checks the arguments.
   */
  public FragmentSettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView accountText, @NonNull ImageView logoImage, @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout magazinePromoteLayout, @NonNull LinearLayout contactLayout, @NonNull LinearLayout copyrightLayout, @NonNull LinearLayout emailLayout, @NonNull TextView pointsText, @NonNull ConstraintLayout quotaLayout, @NonNull TextView quotaText, @NonNull LinearLayout groupIdLayout, @NonNull LinearLayout loginLayout, @NonNull LinearLayout logoutLayout, @NonNull LinearLayout magazineSourceLayout, @NonNull TextView noticeText, @NonNull TextView newsSourceLabel, @NonNull ConstraintLayout newsSourceLayout, @NonNull ConstraintLayout prefectureLayout, @NonNull LinearLayout privacyLayout, @NonNull LinearLayout pushLayout, @NonNull LinearLayout serverLayout, @NonNull LinearLayout eulaLayout, @NonNull LinearLayout themeLayout, @NonNull TextView versionText, @NonNull ConstraintLayout zipCodeLayout, @NonNull LinearLayout toolbarLayout, @NonNull ImageView toolbarIcon) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.logoImage = logoImage;
    this.appBarLayout = appBarLayout;
    this.magazinePromoteLayout = magazinePromoteLayout;
    this.contactLayout = contactLayout;
    this.copyrightLayout = copyrightLayout;
    this.emailLayout = emailLayout;
    this.pointsText = pointsText;
    this.quotaLayout = quotaLayout;
    this.quotaText = quotaText;
    this.groupIdLayout = groupIdLayout;
    this.loginLayout = loginLayout;
    this.logoutLayout = logoutLayout;
    this.magazineSourceLayout = magazineSourceLayout;
    this.noticeText = noticeText;
    this.newsSourceLabel = newsSourceLabel;
    this.newsSourceLayout = newsSourceLayout;
    this.prefectureLayout = prefectureLayout;
    this.privacyLayout = privacyLayout;
    this.pushLayout = pushLayout;
    this.serverLayout = serverLayout;
    this.eulaLayout = eulaLayout;
    this.themeLayout = themeLayout;
    this.versionText = versionText;
    this.zipCodeLayout = zipCodeLayout;
    this.toolbarLayout = toolbarLayout;
    this.toolbarIcon = toolbarIcon;
    // findViewById searches the root and all its descendants and returns null when nothing
    // matches; this lookup runs on every construction, whether through bind or a direct
    // constructor call.
    this.readAllButton = rootView.findViewById(R.id.read_all_button);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot create layout parameters for the root, so the root's
    // layout_ attributes from the XML are dropped until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches by itself; addView below does the attaching only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can still read the last ID
    // that was tried.
    int id;
    // Each lookup sets id before searching, so when a view is missing the break leaves id on that
    // view's ID and the message after the block names it. For example, if both logo_image and
    // email_layout are absent, the logo_image check comes first and breaks, so only logo_image is
    // reported.
    missingId: {
      id = R.id.account_text;
      // ViewBindings.findChildViewById searches only beneath the root's children, so the root
      // itself is never matched; a root that is not a ViewGroup yields null and fails this first
      // check.
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.magazine_promote_layout;
      LinearLayout magazinePromoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (magazinePromoteLayout == null) {
        break missingId;
      }

      id = R.id.contact_layout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.copyright_layout;
      LinearLayout copyrightLayout = ViewBindings.findChildViewById(rootView, id);
      if (copyrightLayout == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.points_text;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.quota_layout;
      ConstraintLayout quotaLayout = ViewBindings.findChildViewById(rootView, id);
      if (quotaLayout == null) {
        break missingId;
      }

      id = R.id.quota_text;
      TextView quotaText = ViewBindings.findChildViewById(rootView, id);
      if (quotaText == null) {
        break missingId;
      }

      id = R.id.group_id_layout;
      LinearLayout groupIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupIdLayout == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.logout_layout;
      LinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.magazine_source_layout;
      LinearLayout magazineSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (magazineSourceLayout == null) {
        break missingId;
      }

      id = R.id.notice_text;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.news_source_label;
      TextView newsSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (newsSourceLabel == null) {
        break missingId;
      }

      id = R.id.news_source_layout;
      ConstraintLayout newsSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsSourceLayout == null) {
        break missingId;
      }

      id = R.id.prefecture_layout;
      ConstraintLayout prefectureLayout = ViewBindings.findChildViewById(rootView, id);
      if (prefectureLayout == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      LinearLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.push_layout;
      LinearLayout pushLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushLayout == null) {
        break missingId;
      }

      id = R.id.server_layout;
      LinearLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      id = R.id.eula_layout;
      LinearLayout eulaLayout = ViewBindings.findChildViewById(rootView, id);
      if (eulaLayout == null) {
        break missingId;
      }

      id = R.id.theme_layout;
      LinearLayout themeLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeLayout == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.zip_code_layout;
      ConstraintLayout zipCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_icon;
      ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIcon == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeed; the cast requires the layout's root to
      // be a CoordinatorLayout and throws ClassCastException otherwise.
      return new FragmentSettingsBinding((CoordinatorLayout) rootView, accountText, logoImage, appBarLayout, magazinePromoteLayout, contactLayout, copyrightLayout, emailLayout, pointsText, quotaLayout, quotaText, groupIdLayout, loginLayout, logoutLayout, magazineSourceLayout, noticeText, newsSourceLabel, newsSourceLayout, prefectureLayout, privacyLayout, pushLayout, serverLayout, eulaLayout, themeLayout, versionText, zipCodeLayout, toolbarLayout, toolbarIcon);
    }
    // getResourceName returns the full name in package:type/entry form, such as
    // com.drasaren.news:id/account_text, so the exception message shows a readable ID instead of a
    // raw number.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
