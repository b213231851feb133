package onboarding;

import androidx.viewpager.widget.ViewPager;

import com.drasaren.news.ui.onboarding.IntroFragment;

/** Follows the intro pager: the page shown gets its dot and its bottom button (IntroFragment.selectPage). */
public final class IntroPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final IntroFragment fragment;

    public IntroPageChangeListener(IntroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectPage(position);
    }
}
