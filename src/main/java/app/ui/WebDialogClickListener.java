/*
 * Click handler for the web dialog's controls, with the action code set at construction choosing
 * the behaviour: go back or dismiss, open the contact info page in a nested web dialog, show a
 * link bottom sheet for the current URL, or reload the page.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drasaren.news.R;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.WebLinkBottomSheetDialogFragment;

public final class WebDialogClickListener implements View.OnClickListener {

    public final WebDialogFragment fragment;
    public final int action;

    public WebDialogClickListener(WebDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        switch (this.action) {

            case 0: {
                fragment.goBackOrDismiss();
                break;
            }
            case 1: {
                // show the contact info page in an in-app web dialog
                WebDialogFragment dialog = WebDialogFragment.newInstance(
                        fragment.getString(R.string.info_contact_info),
                        "https://static.newsapp.example/news/policies/contact_info.html?appId=com.example.android.news_us"
                );
                // The nested dialog is shown through the child fragment manager, so it is tied to
                // this dialog's fragment rather than to the activity.
                dialog.show(fragment.getChildFragmentManager(), "InAppWeb");
                break;
            }
            case 2: {
                    // Action 2 differs from action 1 only by skipping the dialog when
                    // isContactInfoPage is set. That flag is static, so one value is shared by
                    // every WebDialogFragment.
                    if (!WebDialogFragment.isContactInfoPage) {
                        WebDialogFragment dialog = WebDialogFragment.newInstance(
                                fragment.getString(R.string.info_contact_info),
                                "https://static.newsapp.example/news/policies/contact_info.html?appId=com.example.android.news_us"
                        );
                        dialog.show(fragment.getChildFragmentManager(), "InAppWeb");
                    }
                    break;
                }
            case 3:{
                // The sheet receives the WebView's current URL under arg-web-url. getUrl can
                // return null when no page has loaded, and then null is what gets passed.
                String currentUrl = fragment.webView.getUrl();
                Bundle args = new Bundle();
                args.putString("arg-web-url", currentUrl);
                WebLinkBottomSheetDialogFragment sheet = new WebLinkBottomSheetDialogFragment();
                sheet.setArguments(args);
                sheet.show(fragment.getChildFragmentManager(), "WebLink");
                break;
            }

            default:{
                // The default action disables and greys out moreButton before reloading, and
                // nothing in this method turns it back on.
                fragment.moreButton.setEnabled(false);
                fragment.moreButton.setColorFilter(ContextCompat.getColor(fragment.getContext(), R.color.icon_gray));
                fragment.webView.reload();
                break;
            }

        }

    }
}
