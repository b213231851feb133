package onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasaren.news.R;

/**
 * One page of the intro pager (IntroFragment): its view, the label of the bottom button while it shows, and what
 * the button does. type is "about" or "notification".
 */
public final class IntroPage {
    public final RelativeLayout view;
    public final String title;
    public final Runnable action;
    /** The button's text and background colours ("#RRGGBB") for this page; null keeps the button's own. */
    public String textColor;
    public String backgroundColor;

    public IntroPage(Context context, Runnable action, String type) {
        this.action = action;
        boolean about = type.equals("about");
        view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_onboarding_intro_page, null, false);
        ((TextView) view.findViewById(R.id.intro_page_message))
                .setText(about ? R.string.intro_about_message : R.string.intro_notification_message);
        title = context.getString(about ? R.string.intro_about_button : R.string.intro_notification_button);
    }
}
