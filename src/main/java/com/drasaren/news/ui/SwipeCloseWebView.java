/*
 * WebView that adds swipe-to-close support and a one-time scroll-depth callback. Touches go first
 * to an optional GestureDetector and fall back to normal WebView handling. When a finger lifts
 * while the parent view sits less than swipeThreshold from its origin, the parent is scrolled
 * back. Scroll changes compare the visible depth with a fraction of the content height and notify
 * IWebViewListener once.
 */
package com.drasaren.news.ui;

import app.news.NewsUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.flurry.sdk.Y_2;
import com.lordalin.nestedscrollwebview.NestedScrollWebView;

public class SwipeCloseWebView extends NestedScrollWebView {
	public final Context context;
	public GestureDetector gestureDetector;
	public View parentView;
	public int swipeThreshold = 120;
	public float scrollToBottomThreshold = 0.2F;
	public boolean bottomReached = false;
	public IWebViewListener listener = null;

	public SwipeCloseWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Y_2.m(context);
		// The swipe distance is one fifth of the widthPixels value, so 1080 becomes 216. The
		// fraction below keeps its default of 0.2 unless the setting comes back as a Double.
		swipeThreshold = Y_2.f.widthPixels / 5;

		if (NewsUtils.getSetting("scrollToBottomThreshold", "double") instanceof Double) {
			scrollToBottomThreshold = ((Double) NewsUtils.getSetting("scrollToBottomThreshold", "float")).floatValue();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (parentView != null) {
				if (parentView.getX() < swipeThreshold) {
					parentView.scrollTo(0, 0);
				}
			}
		}
		// The detector sees every event first, and the WebView's own handling runs only when the
		// detector does not consume it.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		try {
			// Notify the listener once the scroll passes the configured fraction of the content
			float contentHeight = getContentHeight();
			Y_2.m(context);
			DisplayMetrics displayMetrics = Y_2.f;
			float scale = (displayMetrics == null ? new DisplayMetrics() : displayMetrics).density;
			// getContentHeight is in CSS pixels, so it is scaled by density: 1000 at density 2
			// gives 2000, and with a fraction of 0.2 the threshold is 400.
			float scaledContentHeight = (float) Math.floor(contentHeight * scale);
			int webViewHeight = getMeasuredHeight();

			if (getScrollY() > webViewHeight) {
				float threshold = scaledContentHeight * scrollToBottomThreshold;
				// bottomReached is set only after a listener has been notified, and nothing in
				// this class clears it, so the callback fires at most once. Any exception in this
				// check is swallowed, and the scroll still reaches super.
				if (getScrollY() + webViewHeight >= threshold && !bottomReached) {
					if (listener != null) {
						listener.onScrollToBottom();
						bottomReached = true;
					}
				}
			}
		} catch (Exception ignored) {

		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void setListener(IWebViewListener listener) {
		this.listener = listener;
	}

	@Override
	public final void reload() {
		super.reload();
		scrollTo(0, 0);
	}

	public interface IWebViewListener {
		void onScrollToBottom();
	}
}
