/*
 * Dialog with two tabs, a full source list and the user's subscribed sources, held in a ViewPager.
 * onCreateView binds the required views or throws, naming the first one missing. onViewCreated
 * then adds the tabs, links them to the pager and gives the pager an adapter built from the same
 * fragments and titles lists, in the same order. onStart asks, through the event bus, for a white
 * status bar.
 */
package com.drasaren.news.ui.main.magazine;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.events.ChangeStatusBarEvent;

import app.highlight.ClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drasaren.news.R;
import com.drasaren.news.databinding.FragmentMagazineSourceBinding;
import com.drasaren.news.ui.classes.MbNewsBaseDialogFragment;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MagazineSourceFragment extends MbNewsBaseDialogFragment {
    public FragmentMagazineSourceBinding binding;

    /**
     * Both page fragments are created with the dialog and kept for its lifetime; their order must
     * match the titles list, sources first, subscribed second.
     */
    public final List<Fragment> fragments = Arrays.asList(new MagazineSourceListFragment(), new MagazineSubscribedFragment());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_magazine_source, container, false);
        // Each required view is checked in turn, and missingId is advanced before the check so the
        // exception names the view that failed.
        int missingId = R.id.back_button;
        LinearLayout backLayout = ViewBindings.findChildViewById(view, R.id.back_button);
        if (backLayout != null) {
            missingId = R.id.dialog_app_bar;
            if (ViewBindings.findChildViewById(view, R.id.dialog_app_bar) != null) {
                missingId = R.id.magazine_source_tab_layout;
                TabLayout tabLayout = ViewBindings.findChildViewById(view, R.id.magazine_source_tab_layout);
                if (tabLayout != null) {
                    missingId = R.id.magazine_source_title;
                    TextView titleText = ViewBindings.findChildViewById(view, R.id.magazine_source_title);
                    if (titleText != null) {
                        missingId = R.id.magazine_source_view_pager;
                        ViewPager viewPager = ViewBindings.findChildViewById(view, R.id.magazine_source_view_pager);
                        if (viewPager != null) {
                            CoordinatorLayout root = (CoordinatorLayout) view;
                            binding = new FragmentMagazineSourceBinding(root, backLayout, tabLayout, titleText, viewPager);
                            return root;
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> titles;

        titles = Arrays.asList(new String[]{
                getString(R.string.magazine_tab_sources),
                getString(R.string.magazine_tab_subscribed)
        });

        // The adapter gets this same titles list, so the labels stay the same whether the
        // TabLayout shows these tabs or rebuilds them from getPageTitle.
        for (String title : titles) {
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setText(title);
            binding.tabLayout.addTab(tab);
        }

        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // The child fragment manager is used because the pages live inside this dialog fragment.
        MagazineTabPageAdapter adapter = new MagazineTabPageAdapter(getChildFragmentManager());
        adapter.fragments = fragments;
        adapter.titles = titles;
        binding.viewPager.setAdapter(adapter);

        binding.backLayout.setOnClickListener(new ClickListener(7));

        GlobalState appState = AppGlobals.state;
        // When the config flag is on, the alternate title replaces the layout's default.
        if (appState.config.enabledFlag) {
            binding.titleText.setText(R.string.magazine_source_title_alt);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the status bar color is applied again each time the dialog comes
        // back.
        EventBus.getDefault().post(ChangeStatusBarEvent.create(R.color.colorBgWhite, Boolean.FALSE, "MbNewsBaseDialog applyBasicStatusBar"));
    }
}
