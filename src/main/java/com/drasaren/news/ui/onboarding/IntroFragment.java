/*
 * Shows the intro step of onboarding as a ViewPager of pages, with a row of dot indicators and one
 * bottom button that follows the selected page. onCreate fills the pages list and hands that same
 * list to an IntroPageAdapter. onCreateView styles the root from intro settings in preferences,
 * attaches the adapter and a page-change listener, builds one dot per page and selects the first
 * page. selectPage is where the dots, the button text, its colours and its click target are
 * updated for a page.
 */
package com.drasaren.news.ui.onboarding;

import app.callbacks.AppGlobals;

import onboarding.IntroPage;
import onboarding.IntroPageChangeListener;

import app.news.DeviceIdProvider;
import app.news.TextBinder;

import app.reward2.SwitchingRunnable;

import app.runner.ClickDispatcher;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mikepenz.iconics.view.IconicsImageView;
import com.drasaren.news.R;
import com.drasaren.news.protocal.model.IntroSettings;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroFragment extends OnboardingFragment implements View.OnClickListener {
    public ViewPager viewPager;
    public LinearLayout indicatorContainer;
    public RelativeLayout bottomButton;
    public IntroPageAdapter pageAdapter;
    /**
     * Shared by reference with pageAdapter, so the pager and the indicators count the same pages.
     */
    public final ArrayList<IntroPage> pages = new ArrayList<>();

    public IntroFragment() {
    }

    @Override
    public final void sendEndEvent() {
    }

    public final void selectPage(int index) {
        // Out-of-range indexes are ignored and leave the current selection on screen.
        if (index < 0 || index >= pages.size())
            return;

        IntroPage page = pages.get(index);

        // Dots map to pages by child index. With two pages, selectPage(1) gives the second dot the
        // selected colour and the first dot the other colour.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            int color = i == index ? Color.parseColor("#71D8FF") : Color.parseColor("#D9D9D9");
            TextBinder.tintImage((ImageView) indicatorContainer.getChildAt(i), color);
        }

        // Clicks on the button go to the selected page, so the listener is replaced each time the
        // selection changes.
        bottomButton.setOnClickListener(new ClickDispatcher(page, 3));

        TextView title = bottomButton.findViewById(R.id.fragment_onboarding_intro_text_title);
        title.setText(page.title);

        // Both colours are optional for each page; when one is absent, the previous page's text
        // colour or tint stays.
        if (page.textColor != null) {
            title.setTextColor(Color.parseColor(page.textColor));
        }
        if (page.backgroundColor != null) {
            bottomButton.getBackground().clearColorFilter();
            bottomButton.getBackground().setColorFilter(Color.parseColor(page.backgroundColor), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "intro";

        try {
            new JSONObject().put("type", "about");
            new JSONObject().put("type", "notification");

            IntroPageAdvancer pageAdvancer = new IntroPageAdvancer(this);
            // A fragment shown again is created again: its pages are built anew, not added twice.
            pages.clear();
            Context context = getContext();
            // The about page gets a SwitchingRunnable bound to this fragment, while the
            // notification page gets an IntroPageAdvancer.
            pages.add(new IntroPage(context, new SwitchingRunnable(this, 9), "about"));
            pages.add(new IntroPage(getContext(), pageAdvancer, "notification"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is built even if building the pages threw, in which case it shows only the
        // pages added before the failure.
        IntroPageAdapter adapter = new IntroPageAdapter();
        adapter.pages = pages;
        pageAdapter = adapter;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_onboarding_intro, container, false);

        viewPager = root.findViewById(R.id.fragment_onboarding_intro_pager);
        indicatorContainer = root.findViewById(R.id.fragment_onboarding_intro_indicator_container);
        bottomButton = root.findViewById(R.id.fragment_onboarding_intro_button);

        SharedPreferences preferences = AppGlobals.state.preferences;
        String settingsStr = preferences.getString("sp-key-intro-settings", "{}");
        // Missing settings fall back to "{}", which leaves both background fields null, so the
        // layout's own backgrounds stay.
        IntroSettings settings = new Gson().fromJson(settingsStr, IntroSettings.class);

        // Empty strings count as absent. The colour goes on the root and the drawable on a
        // separate child view, so both can apply at once.
        if (settings.backgroundColor != null && !settings.backgroundColor.isEmpty()) {
            root.setBackgroundColor(Color.parseColor(settings.backgroundColor));
        }

        if (settings.background != null && !settings.background.isEmpty()) {
            int resourceId = getResources().getIdentifier(
                    settings.background, "drawable", getContext().getPackageName()
            );

            if (resourceId != 0) {
                root.findViewById(R.id.fragment_onboarding_intro_background)
                        .setBackground(getContext().getDrawable(resourceId));
            }
        }

        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new IntroPageChangeListener(this));

        // The dots are rebuilt only when their count differs from the page count, so a container
        // that already has one dot per page keeps its dots.
        if (indicatorContainer.getChildCount() != pages.size()) {
            indicatorContainer.removeAllViews();

            for (int i = 0; i < pages.size(); i++) {
                IconicsImageView indicator = new IconicsImageView(getContext(), null);

                IconicsDrawable brightness1 = new IconicsDrawable(getContext());
                brightness1.icon(GoogleMaterial.Icon.gmd_brightness_1);
                // 3 dp of padding inside a 13 dp dot.
                brightness1.padding(IconicsSize.px((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())));
                brightness1.color(IconicsColor.colorList(ColorStateList.valueOf(getResources().getColor(R.color.color_E0E0E0))));

                indicator.setIcon(brightness1);
                // Each dot is 13 dp square, and selectPage later resets its tint.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceIdProvider.dpToPx(getContext(), 13), DeviceIdProvider.dpToPx(getContext(), 13));
                indicator.setLayoutParams(params);
                indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
                indicator.setAdjustViewBounds(true);

                indicatorContainer.addView(indicator);
            }
        }

        indicatorContainer.setVisibility(View.VISIBLE);
        // Selects the first page so the dots and the button are set before any swipe.
        selectPage(0);

        return root;
    }
}
