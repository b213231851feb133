/*
 * Exercises CommentFragment, the article's comment sheet, on a MainActivity under Robolectric
 * against a local NewsServer. Tests seed comments, replies and accounts on the server through
 * StandIn, sign a user in by writing preferences, open the sheet with open(), and then drive its
 * toolbar, rows, menus and dialogs. Each test checks both the views and the server's copy of the
 * thread. start() resets the static toolbar flags, the row name width and the cached block list
 * that one sheet leaves in the process, then creates the account used as comment author. Helpers
 * such as row() and open() poll, so loads that finish later are waited for.
 */
package com.drasaren.news.ui.social;

import static com.drasaren.news.AppTests.await;
import static com.drasaren.news.AppTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import com.drasaren.news.AppTests;
import com.drasaren.news.MainActivity;
import com.drasaren.news.R;
import com.drasaren.news.protocal.model.GameCenterRewardState;
import com.drasaren.news.server.NewsServer;
import com.drasaren.news.ui.vector.view.holder.CommentViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    private static final String NEWS = "https://news.example/articles/harbour-bridge";
    private NewsServer server;
    private MainActivity main;
    /**
     * One StandIn per test, bound to this test's server; the post, social and account helpers all
     * go through it.
     */
    private StandIn standIn;
    /**
     * Id of the account created in start(), used as the author of most seeded comments and
     * replies.
     */
    private String bob;

    @Before
    public void start() throws Exception {
        server = AppTests.startServer();
        standIn = new StandIn(server);
        // What one sheet leaves behind in the process (its toolbar's flags, the cached block list) starts over.
        CommentToolbar.Companion.setToolbarShown(false);
        CommentToolbar.Companion.setReplying(false);
        // A static on the row holder, reset so a width measured in an earlier test does not carry
        // over.
        CommentViewHolder.maxNameWidth = 0;
        app.news.AppCache.socialBlacklist = null;
        AppTests.onboarded();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bob = account("bob@example.com", "bob", "Bob Stone");
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(int kind, JsonObject body) {
        return standIn.post(kind, body);
    }

    /**
     * Sends a call of the given kind for the article as mbId, with the fields passed as
     * alternating names and values, e.g. "msgId", id.
     */
    private JsonObject social(int kind, String mbId, String... fields) {
        return standIn.social(kind, NEWS, mbId, fields);
    }

    private String account(String email, String handle, String name) {
        return standIn.account(email, handle, name);
    }

    /**
     * Posts a comment as mbId and returns its _id from the answer, which later lookups of likes,
     * replies and reports use.
     */
    private String comment(String mbId, String text) {
        return social(804, mbId, "content", text).getAsJsonObject("comment").get("_id").getAsString();
    }

    /** The thread as the stand-in keeps it, newest comment first. */
    private JsonObject thread() {
        return social(800, "").getAsJsonObject("getCommentThread");
    }

    /**
     * Signing in here is only preferences: id, handle, name, and the community notice marked
     * accepted, so opening the sheet shows no notice.
     */
    private void signIn(String mbId, String handle, String name) {
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", mbId).putString("sp-key-user-handle", handle)
                .putString("sp-key-user-name", name).putBoolean("sp-key-ugc-accept", true).apply();
    }

    /**
     * Creates the account on the server and signs it in locally, so the sheet's user and the
     * server's user match; returns the account's id.
     */
    private String amy() throws Exception {
        String amy = account("amy@example.com", "amy", "Amy Lee");
        signIn(amy, "amy", "Amy Lee");
        return amy;
    }

    /** Shows the comment sheet of the article the way the article and the feed do, and waits for its first page. */
    private CommentFragment open() {
        CommentFragment sheet = new CommentFragment(NEWS);
        sheet.show(main.getSupportFragmentManager(), "CommentFragment");
        // Ready means the toolbar and adapter exist and the progress bar is gone, which holds
        // after the first page loads and also after a failed load.
        await(() -> sheet.getToolbar() != null && sheet.getAdapter() != null && sheet.getLoadingProgressBar().getVisibility() == View.GONE);
        return sheet;
    }

    private static List<String> shown(CommentFragment sheet) {
        // Collects the texts of the whole dialog window, so the header, toolbar and rows are all
        // searched together.
        return texts(sheet.requireDialog().getWindow().getDecorView());
    }

    private static CommentViewHolder row(CommentFragment sheet, int position) {
        RecyclerView list = sheet.getRecyclerView();
        // A row may not be laid out yet after an adapter update, so its holder is polled for
        // before it is used.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (CommentViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Opens the input from the toolbar, types and sends. */
    private static void send(CommentFragment sheet, String text) {
        CommentToolbar toolbar = sheet.getToolbar();
        // Clicking the input layout is the step that opens the input; for a user who cannot post
        // yet, the same click leads elsewhere, as later tests show.
        toolbar.binding.editTextLayout.performClick();
        toolbar.binding.etComment.setText(text);
        toolbar.binding.tvSend.performClick();
    }

    @Test
    public void theSheetShowsTheThreadWithItsAuthorsAndCounts() throws Exception {
        comment(bob, "Good to have it back.");
        amy();
        CommentFragment sheet = open();
        await(() -> shown(sheet).contains("Good to have it back."));

        List<String> shown = shown(sheet);
        // One seeded comment makes the header count one person talking.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Bob Stone", "@bob", "1 people are talking about this")));
        // The author's name takes room in the row's header.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(sheet, 0).getBinding().nameText.getWidth() > 0);
    }

    @Test
    public void aThreadWithoutCommentsShowsTheEmptyState() throws Exception {
        amy();
        CommentFragment sheet = open();
        assertEquals(View.VISIBLE, sheet.getBinding().noContentLayout.getVisibility());
        assertEquals(View.GONE, sheet.getBinding().subTitle.getVisibility());
    }

    /**
     * Native graphics give real text measurement, which cutting the text to the row's lines
     * depends on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLongCommentIsCutToTheRowsLinesWithSeeMore() throws Exception {
        // Forty copies of the sentence make a text far longer than the row's line limit allows.
        String text = String.join(" ", java.util.Collections.nCopies(40, "The bridge is open to cyclists again."));
        comment(bob, text);
        amy();
        CommentFragment sheet = open();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = row(sheet, 0).getBinding().contentText.getText().toString();
        assertTrue(shown, shown.endsWith("...see more"));
        assertTrue(shown, shown.length() < text.length());
    }

    @Test
    public void aPostedCommentReachesTheServerAndTheList() throws Exception {
        String amy = amy();
        CommentFragment sheet = open();
        send(sheet, "Finally, a shorter commute.");
        await(() -> shown(sheet).contains("Finally, a shorter commute."));

        // The newest comment comes first in the thread, so index 0 is the one just sent; its uuid
        // is the poster's id with the mbid: prefix.
        JsonObject posted = thread().getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Finally, a shorter commute.", posted.get("content").getAsString());
        assertEquals("mbid:" + amy, posted.get("uuid").getAsString());
        assertEquals(View.GONE, sheet.getBinding().noContentLayout.getVisibility());
        assertEquals("1", sheet.getToolbar().binding.commentCountText.getText().toString());
    }

    @Test
    public void aRefusedPostShowsTheServersReasonInADialog() throws Exception {
        String amy = amy();
        // Seeds the same text from the same account, so the send below repeats it.
        comment(amy, "Same again.");
        CommentFragment sheet = open();
        send(sheet, "Same again.");
        // The stand-in refuses a repeat; the sheet says so in its own words.
        await(() -> latestDialogText().contains(main.getString(R.string.social_warning_frequently)));
    }

    private List<String> latestDialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; otherwise an empty list comes back and the await
        // keeps polling.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : java.util.Collections.emptyList();
    }

    @Test
    public void aReplyTagsTheAuthorAndShowsUnderTheComment() throws Exception {
        String first = comment(bob, "Good to have it back.");
        amy();
        CommentFragment sheet = open();
        // Reply fills the input with the author's handle and a space; the appended text then
        // follows it.
        row(sheet, 0).getBinding().replyButton.performClick();
        CommentToolbar toolbar = sheet.getToolbar();
        assertEquals("@bob ", toolbar.binding.etComment.getText().toString());
        toolbar.binding.etComment.append("Agreed!");
        toolbar.binding.tvSend.performClick();
        await(() -> shown(sheet).contains("@bob Agreed!"));

        // Reads the first comment's replies from the server; atUuid holds the replied-to author's
        // mbid-prefixed id.
        JsonArray replies = social(801, "", "msgId", first).getAsJsonArray("messages");
        assertEquals(1, replies.size());
        assertEquals("@bob Agreed!", replies.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("mbid:" + bob, replies.get(0).getAsJsonObject().get("atUuid").getAsString());
    }

    @Test
    public void theThreadIsLikedAndUnlikedFromTheToolbar() throws Exception {
        comment(bob, "Good to have it back.");
        amy();
        CommentFragment sheet = open();
        CommentToolbar toolbar = sheet.getToolbar();
        toolbar.binding.likeButton.performClick();
        // The toolbar count is asserted straight after the click, before the server's count is
        // awaited.
        assertEquals("1", toolbar.binding.likeCountText.getText().toString());
        await(() -> thread().getAsJsonObject("meta").get("likeCount").getAsInt() == 1);
        // Waits for the sheet to record the thread as liked, so the second click below takes the
        // like back.
        await(() -> sheet.getLikesThread());

        toolbar.binding.likeButton.performClick();
        assertEquals("0", toolbar.binding.likeCountText.getText().toString());
        await(() -> thread().getAsJsonObject("meta").get("likeCount").getAsInt() == 0);
    }

    @Test
    public void aCommentIsLikedAndUnliked() throws Exception {
        String first = comment(bob, "Good to have it back.");
        amy();
        CommentFragment sheet = open();
        row(sheet, 0).getBinding().likeButton.performClick();
        await(() -> "1".equals(row(sheet, 0).getBinding().likeCountTextView.getText().toString()));
        await(() -> likes(first) == 1);

        row(sheet, 0).getBinding().likeButton.performClick();
        await(() -> likes(first) == 0);
        // Once unliked, the row shows the text_view_like label rather than a count of 0.
        await(() -> main.getString(R.string.text_view_like).equals(row(sheet, 0).getBinding().likeCountTextView.getText().toString()));
    }

    /**
     * Finds a comment's like count on the server by _id; -1 when the id is not in the thread.
     */
    private int likes(String id) {
        for (var m : thread().getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("_id").getAsString().equals(id)) return m.getAsJsonObject().get("likeCount").getAsInt();
        }
        return -1;
    }

    @Test
    public void repliesAreShownAndHidden() throws Exception {
        String first = comment(bob, "Good to have it back.");
        String amy = amy();
        // Seeds a reply from the signed-in account to the first comment, tagged to that comment's
        // author.
        social(805, amy, "msgId", first, "userId", "mbid:" + bob, "content", "@bob Me too.");
        CommentFragment sheet = open();
        CommentViewHolder holder = row(sheet, 0);
        assertTrue(holder.getBinding().replyText.getText().toString(), holder.getBinding().replyText.getText().toString().contains("1"));
        // The first click expands the replies; the second, on the row fetched again, hides them.
        holder.getBinding().replyText.performClick();
        await(() -> shown(sheet).contains("@bob Me too."));

        row(sheet, 0).getBinding().replyText.performClick();
        await(() -> !shown(sheet).contains("@bob Me too."));
    }

    @Test
    public void theNextPageLoadsAtTheEndOfTheList() throws Exception {
        // Twenty-five comments against a first page of 20: scrolling to index 19, the last loaded
        // row, loads the other 5.
        for (int i = 1; i <= 25; i++) comment(bob, "Comment " + i);
        amy();
        CommentFragment sheet = open();
        assertEquals(20, sheet.getAdapter().getItemCount());
        sheet.getRecyclerView().smoothScrollToPosition(19);
        await(() -> sheet.getAdapter().getItemCount() == 25);
    }

    @Test
    public void theCloseButtonAndTheToolbarsCommentButtonCloseTheSheet() throws Exception {
        amy();
        CommentFragment sheet = open();
        sheet.getBinding().actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        // isShowing is a static flag on CommentFragment, expected cleared once the sheet is gone.
        assertFalse(CommentFragment.isShowing);

        CommentFragment again = open();
        again.getToolbar().binding.commentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isAdded());
    }

    @Test
    public void aThreadThatCannotBeLoadedShowsAnErrorDialog() throws Exception {
        amy();
        // Stopping the server before opening makes the first load fail; open() still returns
        // because the progress bar is hidden on failure too.
        server.stop();
        CommentFragment sheet = open();
        android.app.Dialog error = dialog();
        assertTrue(texts(error.getWindow().getDecorView()).contains("server error"));
        error.findViewById(R.id.dialog_button).performClick();
        assertFalse(error.isShowing());
    }

    /**
     * Converts dp to pixels with the test display's density; at density 2, 70 becomes 140.
     */
    private static int dp(int value) {
        return (int) (value * org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    }

    @Test
    public void theToolbarTakesTheHeightOfWhatItShows() throws Exception {
        comment(bob, "Good to have it back.");
        amy();
        CommentFragment sheet = open();
        CommentToolbar toolbar = sheet.getToolbar();
        // Heights go from 70 dp closed, to 90 dp with the input open, to 115 dp while replying,
        // and back to 70 dp after the send.
        assertEquals(dp(70), toolbar.getLayoutParams().height);
        toolbar.binding.editTextLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dp(90), toolbar.getLayoutParams().height);

        // A reply adds the "replying to" lines: the toolbar and its inner sheet grow to show them.
        row(sheet, 0).getBinding().replyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dp(115), toolbar.getLayoutParams().height);
        // The inner sheet's peek height is 60 dp plus the measured heights of the two reply lines.
        int peek = com.google.android.material.bottomsheet.BottomSheetBehavior.from(toolbar.binding.bottomSheet).getPeekHeight();
        assertEquals(dp(60) + toolbar.binding.replyHeader.getHeight() + toolbar.binding.replyContent.getHeight(), peek);

        toolbar.binding.etComment.append("Agreed!");
        toolbar.binding.tvSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the send, the action buttons show again and the toolbar returns to its closed
        // height.
        assertEquals(View.VISIBLE, toolbar.binding.actionLayout.getVisibility());
        assertEquals(dp(70), toolbar.getLayoutParams().height);
    }

    @Test
    public void aReplyIsLikedAndAnsweredUnderItsComment() throws Exception {
        String first = comment(bob, "Good to have it back.");
        String amy = amy();
        // This reply is posted by the author account, so the answer sent below by the signed-in
        // account becomes the second reply.
        String reply = social(805, bob, "msgId", first, "userId", "mbid:" + bob, "content", "@bob Me too.").getAsJsonObject("comment").get("_id").getAsString();
        CommentFragment sheet = open();
        row(sheet, 0).getBinding().replyText.performClick();
        RecyclerView list = sheet.getRecyclerView();
        // Once replies are expanded, position 1 is the first reply under the comment at 0.
        await(() -> list.findViewHolderForAdapterPosition(1) instanceof com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder);
        com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder replyRow =
                (com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder) list.findViewHolderForAdapterPosition(1);
        replyRow.getBinding().likeButton.performClick();
        await(() -> "1".equals(replyRow.getBinding().likeCountTextView.getText().toString()));
        // Liking the reply raises its likeCount in the first comment's replies on the server.
        assertEquals(1, social(801, "", "msgId", first).getAsJsonArray("messages").get(0).getAsJsonObject().get("likeCount").getAsInt());

        replyRow.getBinding().replyButton.performClick();
        assertEquals("@bob ", sheet.getToolbar().binding.etComment.getText().toString());
        sheet.getToolbar().binding.etComment.append("Same here.");
        sheet.getToolbar().binding.tvSend.performClick();
        await(() -> shown(sheet).contains("@bob Same here."));
        JsonArray replies = social(801, "", "msgId", first).getAsJsonArray("messages");
        assertEquals(2, replies.size());
        // The earlier reply stays at index 0, so the new one, posted by the signed-in account, is
        // at index 1.
        assertEquals("mbid:" + amy, replies.get(1).getAsJsonObject().get("uuid").getAsString());
    }

    /**
     * Asserts at once that a dialog is showing, with no polling, and returns it.
     */
    private static android.app.Dialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Picks a row of the comment's "more" menu (Share, Copy, Report). */
    private static void menu(CommentFragment sheet, int position, int choice) {
        row(sheet, position).getBinding().more.performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(choice);
    }

    @Test
    public void aCommentIsReportedWithAReasonAndLeavesTheList() throws Exception {
        String first = comment(bob, "Buy cheap watches here");
        comment(bob, "The bridge looks great.");
        amy();
        CommentFragment sheet = open();
        // Opens the menu of row 1, the older spam comment, because the newest comment comes first.
        menu(sheet, 1, 2);
        // dialog() is fetched again at each step, since each click may bring up a new latest
        // dialog.
        dialog().findViewById(R.id.actionAdvance).performClick();
        android.widget.ListView reasons = dialog().findViewById(R.id.dialog_list);
        // Picks the first reason in the list, which the server records as CMT_GARBAGE.
        reasons.performItemClick(null, 0, 0);
        dialog().findViewById(R.id.dialog_button).performClick();
        await(() -> !shown(sheet).contains("Buy cheap watches here"));

        assertTrue(shown(sheet).contains("The bridge looks great."));
        // Reads the server's private messages map by reflection; each report entry is the
        // reporter's mbid-prefixed id, a colon and the reason.
        Object reported = ((Map<?, ?>) ReflectionHelpers.getField(server, "messages")).get(first);
        assertEquals(Arrays.asList("mbid:" + AppGlobals.state.preferences.getString("sp-key-mb-id", "") + ": CMT_GARBAGE"),
                ReflectionHelpers.getField(reported, "reports"));
    }

    @Test
    public void aBlockedAuthorsCommentsLeaveTheListAndShowAsBlockedLater() throws Exception {
        comment(bob, "First from Bob.");
        String amy = amy();
        comment(amy, "Amy was here.");
        comment(bob, "Second from Bob.");
        CommentFragment sheet = open();
        // Row 0 is the newest comment, the author's second, and blocking from it is expected to
        // hide both of that author's comments.
        menu(sheet, 0, 2);
        // The block confirmation names the author, and its first button confirms.
        dialog().findViewById(R.id.actionBlock).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).toString().contains("Bob Stone"));
        dialog().findViewById(R.id.button_first).performClick();
        await(() -> !shown(sheet).contains("First from Bob.") && !shown(sheet).contains("Second from Bob."));
        assertTrue(shown(sheet).contains("Amy was here."));

        // The block list is kept: the next sheet shows Bob's comments as blocked rows.
        sheet.dismiss();
        CommentFragment next = open();
        await(() -> shown(next).contains("Amy was here."));
        String blocked = main.getString(R.string.comment_blocked);
        // Both blocked comments come back as rows showing comment_blocked, counted as exactly 2,
        // while the text of the first stays hidden.
        assertEquals(2, java.util.Collections.frequency(shown(next), blocked));
        assertFalse(shown(next).contains("First from Bob."));
    }

    @Test
    public void theNewsIsSharedAndACommentOrAReplyIsSharedOrCopied() throws Exception {
        String first = comment(bob, "Good to have it back.");
        String amy = amy();
        social(805, amy, "msgId", first, "userId", "mbid:" + bob, "content", "@bob Me too.");
        CommentFragment sheet = open();
        sheet.getToolbar().binding.shareButton.performClick();
        // The toolbar's share starts a chooser whose inner intent carries the article address as
        // EXTRA_TEXT.
        android.content.Intent news = shadowOf(main).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(NEWS, news.getStringExtra(android.content.Intent.EXTRA_TEXT));

        // Menu choice 0 on the comment shares its text through a chooser the same way.
        menu(sheet, 0, 0);
        android.content.Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("Good to have it back.", share.getStringExtra(android.content.Intent.EXTRA_TEXT));

        row(sheet, 0).getBinding().replyText.performClick();
        // Expanding the replies makes 2 items: the comment and its one reply.
        await(() -> sheet.getAdapter().getItemCount() == 2);
        RecyclerView list = sheet.getRecyclerView();
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        ((com.drasaren.news.ui.vector.view.holder.CommentReplyViewHolder) list.findViewHolderForAdapterPosition(1)).getBinding().more.performClick();
        // Choice 1 on the reply's menu copies its text to the clipboard and shows a content-copied
        // dialog.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        android.content.ClipboardManager clipboard = main.getSystemService(android.content.ClipboardManager.class);
        assertEquals("@bob Me too.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains(main.getString(R.string.Content_copied)));
    }

    @Test
    public void aUserWhoIsNotLoggedInIsSentToTheLoginSheet() throws Exception {
        comment(bob, "Good to have it back.");
        CommentFragment sheet = open();
        sheet.getToolbar().binding.editTextLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("OnboardingBottomSheetDialog") != null);
    }

    @Test
    public void aFirstPostAsksForAHandleAndADisplayNameFirst() throws Exception {
        // The account has an empty handle and name and is signed in by id and email only, so the
        // first post needs a profile.
        String amy = account("amy@example.com", "", "");
        AppGlobals.state.preferences.edit().putString("sp-key-mb-id", amy).putString("sp-key-email", "amy@example.com")
                .putBoolean("sp-key-ugc-accept", true).apply();
        CommentFragment sheet = open();
        sheet.getToolbar().binding.editTextLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserInfoSettingFragment profile = (UserInfoSettingFragment) main.getSupportFragmentManager().findFragmentByTag("UserInfoSettingFragment");
        // A handle someone has already taken is refused.
        profile.binding.handleInput.setText("bob");
        profile.binding.displayNameInput.setText("Amy Lee");
        profile.binding.sendButton.performClick();
        // The refusal is awaited because the profile's send is answered by the server.
        await(() -> profile.binding.handleError.getVisibility() == View.VISIBLE);
        assertEquals("The handle is taken.", profile.binding.handleError.getText().toString());

        profile.binding.handleInput.setText("amy");
        profile.binding.sendButton.performClick();
        await(() -> !profile.isAdded());
        JsonObject body = new JsonObject();
        body.addProperty("userId", amy);
        // Reads the profile back from the server by userId to see that the handle was saved.
        assertEquals("amy", post(811, body).get("handle").getAsString());
        assertEquals("Amy Lee", AppGlobals.state.preferences.getString("sp-key-user-name", ""));
        // Back on the sheet, the input opens for the first comment.
        assertEquals(View.VISIBLE, sheet.getToolbar().binding.sendLayout.getVisibility());
        assertTrue(sheet.getToolbar().binding.etComment.hasFocus());
    }

    @Test
    public void theCommunityNoticeIsShownUntilItIsAccepted() throws Exception {
        String amy = amy();
        // Withdraws the notice acceptance that amy() set, so opening the sheet shows the notice.
        AppGlobals.state.preferences.edit().putBoolean("sp-key-ugc-accept", false).apply();
        CommentFragment sheet = open();
        android.app.Dialog notice = dialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains(main.getString(R.string.social_notice_title)));
        notice.findViewById(R.id.button_first).performClick();
        assertFalse(notice.isShowing());
        assertTrue(AppGlobals.state.preferences.getBoolean("sp-key-ugc-accept", false));

        sheet.getToolbar().binding.editTextLayout.performClick();
        assertTrue(sheet.getToolbar().binding.etComment.hasFocus());
        // The notice does not come back: the latest dialog is still the same one.
        assertTrue(ShadowDialog.getLatestDialog() == notice);
    }

    @Test
    public void aRewardedCommentAndReplyShowTheGameCenterToastWithTheCountDropping() throws Exception {
        for (int i = 1; i <= 6; i++) comment(bob, "Comment " + i);
        amy();
        // The game center hands its player over; the app connects it.
        Robolectric.buildActivity(com.drasaren.news.gcenter.GameCenterActivity.class, new android.content.Intent()
                .putExtra("GameCenterCall", "gc-call").putExtra("username", "amy").putExtra("password", "secret")).create();
        // The sheet is only opened once the game center state counts one login.
        await(() -> AppGlobals.state.appState.gameCenterState.loginCount == 1);
        CommentFragment sheet = new CommentFragment(NEWS);
        // Shown without open(), so the reward state below is posted before the sheet has finished
        // loading.
        sheet.show(main.getSupportFragmentManager(), "CommentFragment");
        // A reward state (the article's reading reward ends) comes before the sheet has built its toasts.
        app.reward2.GameCenterRewardManager.postRewardState(GameCenterRewardState.Finished.INSTANCE);
        await(() -> sheet.getToolbar() != null && sheet.getLoadingProgressBar().getVisibility() == View.GONE);
        sheet.bottomSheetDialog.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        send(sheet, "Worth the wait.");
        await(() -> sheet.gameCenterStringToastView.getVisibility() == View.VISIBLE);

        // The toast shows the reward line and the points, and 3 seconds later it is hidden.
        assertEquals(Arrays.asList("Comment reward! 4 more today", "+5"), texts(sheet.gameCenterStringToastView));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.GONE, sheet.gameCenterStringToastView.getVisibility());

        row(sheet, 0).getBinding().replyButton.performClick();
        sheet.getToolbar().binding.etComment.append("Indeed.");
        sheet.getToolbar().binding.tvSend.performClick();
        await(() -> sheet.gameCenterStringToastView.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Reply reward! 4 more today", "+5"), texts(sheet.gameCenterStringToastView));
        JsonObject player = new JsonObject();
        player.addProperty("cookieUid", AppGlobals.state.appState.gameCenterState.cookieUid);
        JsonObject counted = post(903, player).getAsJsonObject("result");
        // The server's counts for the player, looked up by cookieUid, match the 4 that both toasts
        // showed.
        assertEquals(4, counted.get("commentRemainCount").getAsInt());
        assertEquals(4, counted.get("replyRemainCount").getAsInt());
    }

    @Test
    public void theReadingRewardCountsDownOnTheSheetAndGoesWhenItEnds() throws Exception {
        amy();
        CommentFragment sheet = open();
        com.drasaren.news.ui.customview.GameCenterToastView toast = sheet.getBinding().toastView;
        // A ready event carrying 2 shows the toast with that number.
        app.reward2.GameCenterRewardManager.postRewardState(new GameCenterRewardState.RewardMgrReadyEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertTrue(texts(toast).contains("2"));

        app.reward2.GameCenterRewardManager.postRewardState(new GameCenterRewardState.RewardMgrRewardStartEvent("+1"));
        // A start event with "+1", then an end event with 2000 and two seconds of idle, hide the
        // toast container and leave the manager Finished.
        app.reward2.GameCenterRewardManager.postRewardState(new GameCenterRewardState.RewardMgrRewardEndEvent(2000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(toast).contains("+1"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, sheet.getBinding().gameCenterToastContainer.getVisibility());
        assertEquals(GameCenterRewardState.Finished.INSTANCE, app.reward2.GameCenterRewardManager.INSTANCE.getState());
    }
}
