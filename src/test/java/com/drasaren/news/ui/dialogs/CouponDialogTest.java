/*
 * Opens a CouponDialog the way a feed row does: a VideoVectorItem is parsed from JSON and clicked
 * through VideoItemClickListener. The tests then check which rows appear, the copy-to-clipboard
 * button, closing, and opening the coupon's page in the in-app browser. Setup idles the main
 * looper so the dialog is showing before it is fetched as the latest dialog.
 */
package com.drasaren.news.ui.dialogs;

import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.vector.listeners.VideoItemClickListener;
import com.drasaren.news.R;
import com.drasaren.news.protocal.model.VideoVectorItem;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.main.SettingsScreen;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponDialogTest {
    private SettingsScreen screen;
    private CouponDialog dialog;

    /** A coupon card of a feed, as the feed's media rows open it (VideoItemClickListener kind 1). */
    @Before
    public void open() throws Exception {
        screen = SettingsScreen.open();
        // The coupon has three rows: one with text and a code, one with text only, and one with
        // empty text but a code. The assertions below expect only two to appear, and no copy
        // button on the code-less row.
        VideoVectorItem item = new Gson().fromJson("{\"type\": \"video\", \"ref\": \"https://news.example/coupons/coffee\","
                + " \"appearance\": {\"mainTitle\": \"Coffee week\", \"thumbnail\": \"https://news.example/img/coffee.jpg\"},"
                + " \"extra\": {\"couponInfo\": {\"rows\": [{\"text\": \"10% off any latte\", \"code\": \"LATTE10\"},"
                + " {\"text\": \"Free refill on Fridays\"}, {\"text\": \"\", \"code\": \"HIDDEN\"}]}}}", VideoVectorItem.class);
        new VideoItemClickListener(item, screen.activity, 1).onClick(new View(screen.activity));
        // The dialog is shown through the main looper, so it must be drained before the dialog can
        // be looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (CouponDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void close() {
        // Closes the settings screen that setup opened.
        screen.close();
    }

    @Test
    public void theCouponShowsItsRowsAndCopiesACode() {
        assertTrue(dialog.isShowing());
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Coffee week", "10% off any latte", "Free refill on Fridays")));
        ViewGroup rows = dialog.container;
        // Three rows in the JSON give two children, because the row with empty text is not
        // rendered.
        assertEquals(2, rows.getChildCount());
        // The second row has no code, so its copy button stays hidden.
        assertFalse(rows.getChildAt(1).findViewById(R.id.coupon_row_copy_button).isShown());

        // Copying the first row places its code, LATTE10, on the clipboard and shows the copied
        // toast.
        rows.getChildAt(0).findViewById(R.id.coupon_row_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LATTE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.activity.getString(R.string.copied_coupon_to_clipboard), ShadowToast.getTextOfLatestToast());

        // button_first dismisses the dialog.
        dialog.findViewById(R.id.button_first).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCouponOpensItsPageInTheInAppBrowser() {
        // The action view opens the item's ref in a WebDialogFragment tagged "InAppWeb". Idling
        // lets that fragment transaction commit before the lookup.
        dialog.actionView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebDialogFragment page = (WebDialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("InAppWeb");
        assertEquals("https://news.example/coupons/coffee", shadowOf(page.webView).getLastLoadedUrl());
    }
}
