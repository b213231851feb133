/*
 * Supplies the pager's pages and tab titles from two lists set by the caller after construction;
 * both must be set before the pager asks for a count or title.
 */
package com.drasaren.news.ui.main.magazine;

import app.text.StringFormatter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MagazineTabPageAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public MagazineTabPageAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Positions outside the titles list fall back to a label built by StringFormatter from the
        // position.
        if (position < titles.size() && position >= 0) {
            return titles.get(position);
        }
        return StringFormatter.format(position, "Position:");
    }
}
