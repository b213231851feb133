/*
 * Builds and drives the settings screen. onCreateView inflates the layout, checks that each
 * required child view exists, wraps the views in a FragmentSettingsBinding and wires their click
 * listeners. onViewCreated then fills the row texts from AppGlobals.state and its
 * SharedPreferences. Taps reach onClick, which opens web pages, a mail chooser or selection
 * dialogs in place, or posts a DialogShowEvent so another subscriber shows a fragment dialog.
 * Main-thread EventBus handlers call the matching update method, which re-reads global state.
 * onResume and onHiddenChanged refresh parts of the screen and rely on onCreateView having set
 * binding and the header fields first.
 */
package com.drasaren.news.ui.main;

import app.callbacks.AppGlobals;
import app.callbacks.GameCenterState;
import app.callbacks.GlobalState;
import app.callbacks.TaskRunnable;
import app.click.ViewClickHandler;
import app.listeners.ActionClickListener;
import app.listeners.ChoiceItemClickListener;
import app.listeners.InputLengthEnabler;
import app.listeners.ThemeItemClickListener;
import app.news.DeviceIdProvider;

import app.events.BadgeUpdateEvent;
import app.events.DialogShowEvent;
import app.events.GroupIdChangedEvent;
import app.events.LoginSettingUpdateEvent;
import app.events.PrefectureChangedEvent;
import app.events.ServerChangedEvent;
import app.events.ThemeChangedEvent;
import app.events.ZipCodeSavedEvent;

import app.text.StringFormatter;
import observers.GlobalLayoutHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.badge.BadgeDrawable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drasaren.news.R;
import com.drasaren.news.classes.SingleChoiceAdapter;
import com.drasaren.news.databinding.FragmentSettingsBinding;
import com.drasaren.news.ui.classes.MbNewsBaseFragment;
import com.drasaren.news.ui.dialogs.DevelopGroupIdDialog;
import com.drasaren.news.ui.dialogs.DevelopServerDialog;
import com.drasaren.news.ui.dialogs.PrefectureDialog;
import com.drasaren.news.ui.dialogs.ThemeDialog;
import com.drasaren.news.ui.dialogs.ZipCodeDialog;
import com.drasaren.news.ui.dialogs.fragments.NewsSourceDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.PushSettingsDialogFragment;
import com.drasaren.news.ui.dialogs.fragments.TabPreferencesFragment;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.drasaren.news.ui.main.magazine.MagazineSourceFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener: onCreateView registers this on most rows, so onClick has
 * to tell the rows apart by view id.
 */
public class SettingsFragment extends MbNewsBaseFragment implements View.OnClickListener {
    /**
     * Set only when onCreateView has found every required view. onResume and updateAccountSection
     * dereference it, so they must not run before the view exists.
     */
    public FragmentSettingsBinding binding;
    /**
     * Copied from binding.appBarLayout in onCreateView. onHiddenChanged expands it, so it is null
     * until the view has been created.
     */
    public AppBarLayout appBarLayout3;
    /**
     * The quota header container. updateQuotaInfo makes it visible only when a game center token
     * is present and otherwise leaves its layout visibility as it is.
     */
    public ConstraintLayout headerLayout;
    public TextView quotaText;
    public TextView usageText;

    /**
     * Returns the fixed page-type key "settings" for the base fragment.
     */
    @Override
    public final String getPageType() {
        return "settings";
    }

    /**
     * Switches the account area between the logged-out state, which shows only the login row, and
     * the logged-in state, which shows the account text and the logout row. Both are decided by
     * whether the stored id string is empty.
     */
    public final void updateAccountSection() {
        final GlobalState state = AppGlobals.state;
        SharedPreferences prefs = state.preferences;

        String mbId = prefs.getString("sp-key-mb-id", "");
        // One empty map is shared by whichever listener is attached below. The listener also
        // receives this fragment and an int that differs by row: 0 for login, 1 for logout.
        ArrayMap params = new ArrayMap<>();

        // A missing key falls back to "", so a user who never logged in takes this branch.
        if (mbId.equals("")) {
            binding.accountText.setVisibility(View.GONE);
            binding.logoutLayout.setVisibility(View.GONE);
            binding.loginLayout.setVisibility(View.VISIBLE);
            // The listener is attached on each call, so repeated calls (from onResume and
            // LoginSettingUpdateEvent) replace the previous one instead of stacking.
            binding.loginLayout.setOnClickListener(new SettingsClickListener(this, params, 0));
        } else if (!mbId.equals("")) {
            String format = getActivity().getString(R.string.settings_account_email_format).toString();
            String email = prefs.getString("sp-key-email", "");
            String userHandle = prefs.getString("sp-key-user-handle", "");
            // The format resource receives two arguments in order: the handle prefixed with "@",
            // for example "reader" becomes "@reader", and then the stored email. Missing values
            // fall back to "", so a missing handle still shows a bare "@".
            binding.accountText.setText(String.format(format, StringFormatter.concat("@", userHandle), email));
            binding.accountText.setVisibility(View.VISIBLE);
            binding.loginLayout.setVisibility(View.GONE);
            binding.logoutLayout.setVisibility(View.VISIBLE);
            binding.logoutLayout.setOnClickListener(new SettingsClickListener(this, params, 1));
        }
    }

    /**
     * Fills the quota header from the shared game center state. It returns early when the fragment
     * is not attached, because getString needs a context.
     */
    public final void updateQuotaInfo() {
        if (getContext() == null) return;

        final GlobalState state = AppGlobals.state;

        String token = state.appState.gameCenterState.token;
        // With no token, a null or empty string, the method changes nothing, so the header keeps
        // whatever visibility it already had.
        if (token != null && !token.isEmpty()) {
            final GameCenterState gc = state.appState.gameCenterState;
            int remaining = gc.remaining;
            int todayUsed = gc.used;
            // The format string receives seven values in a fixed order: the literal 6000, the used
            // count, the remaining count, then the literals 300, 5, 500 and 5. Any reordering of
            // the resource placeholders must keep this argument order.
            quotaText.setText(String.format(getString(R.string.daily_status), 6000, todayUsed, remaining, 300, 5, 500, 5));
            // The points count is shown as a plain decimal string with no formatting.
            usageText.setText(String.valueOf(state.appState.gameCenterState.points));
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each update method checks getView() because the EventBus handlers can call it while the
     * fragment has no view, and findViewById would then fail.
     */
    public final void updateGroupText() {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.group_text)).setText("Group: " + AppGlobals.state.appState.profile.groupId);
        }
    }

    /**
     * Builds the prefecture row text. With no code stored it is just the title resource. Otherwise
     * it is "title: name", where the name is looked up from the prefecture string array.
     */
    public final void updatePrefectureText() {
        if (getView() != null) {
            TextView prefectureText = getView().findViewById(R.id.prefecture_text);
            String title = getString(R.string.prefecture);
            String prefectureCode = AppGlobals.state.appState.profile.prefectureCode;

            // A null or empty code skips the lookup and leaves title as the bare resource string.
            if (prefectureCode != null && !prefectureCode.isEmpty()) {
                // Stays "" when no array entry matches, so an unknown code yields "title: " with
                // an empty name.
                String text = "";
                StringBuilder builder = StringFormatter.newBuilder(title, ": ");
                Context context = getContext();

                if (!prefectureCode.isEmpty()) {
                    // entries are "<name>,<code>"
                    String[] prefectureList = context.getResources().getStringArray(R.array.prefecture);
                    for (String prefecture : prefectureList) {
                        // The split is on runs of whitespace or commas. For example, "Tokyo, 13"
                        // gives ["Tokyo", "13"], so index 1 is compared with the stored code and
                        // index 0 becomes the shown name. Each entry must split into at least two
                        // parts.
                        String[] prefectureParts = prefecture.split("[\\s,]+");
                        if (prefectureParts[1].equals(prefectureCode)) {
                            text = prefectureParts[0];
                            // The first matching entry wins; later duplicates of the same code are
                            // never read.
                            break;
                        }
                    }
                }

                title = builder.append(text).toString();
            }

            prefectureText.setText(title);
        }
    }

    /**
     * Shows the stored server name. It defaults to "staging" when nothing is stored, the same
     * default the server dialog uses to pick its checked row.
     */
    public final void updateServerText() {
        if (getView() != null) {
            SharedPreferences prefs = AppGlobals.state.preferences;

            String server = prefs.getString("sp-key-develop-server", "staging");
            ((TextView) getView().findViewById(R.id.server_text)).setText("Server: " + server);
        }
    }

    /**
     * Dispatches every registered tap by view id. Each dialog branch first checks that a host
     * activity or context exists and is not finishing, so that no dialog is shown into a window
     * being torn down.
     */
    @Override
    public final void onClick(View v) {
        GlobalState state = AppGlobals.state;

        int id = v.getId();
        if (id == R.id.privacy_layout) {
            WebDialogFragment webDialogFragment = WebDialogFragment.newInstance(getString(R.string.policy_and_terms),
                    "https://static.newsapp.example/news/policies/privacy_policy.html?appId=com.example.news");
            // All four policy pages open the same way: headerHidden is set before show, and the
            // same tag "InAppWeb" is used for each.
            webDialogFragment.headerHidden = true;
            webDialogFragment.show(getChildFragmentManager(), "InAppWeb");
        } else if (id == R.id.eula_layout) {
            WebDialogFragment webDialogFragment = WebDialogFragment.newInstance(getString(R.string.eula),
                    "https://static.newsapp.example/news/policies/news_service_end-user_license_agreement.html?appId=com.example.news");
            webDialogFragment.headerHidden = true;
            webDialogFragment.show(getChildFragmentManager(), "InAppWeb");
        } else if (id == R.id.contact_layout) {
            WebDialogFragment webDialogFragment = WebDialogFragment.newInstance(getString(R.string.contact_info),
                    "https://static.newsapp.example/news/policies/contact_info.html?appId=com.example.news");
            webDialogFragment.headerHidden = true;
            webDialogFragment.show(getChildFragmentManager(), "InAppWeb");
        } else if (id == R.id.copyright_layout) {
            WebDialogFragment webDialogFragment = WebDialogFragment.newInstance(getString(R.string.copyright_info),
                    "https://static.newsapp.example/news/policies/copyright.html?appId=com.example.news");
            webDialogFragment.headerHidden = true;
            webDialogFragment.show(getChildFragmentManager(), "InAppWeb");
        } else if (id == R.id.email_layout) {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps. The address is
            // URI-encoded before it is put after "mailto:".
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + Uri.encode("support.news@newsapp.example")));
            startActivity(Intent.createChooser(intent, getString(R.string.mail_chooser_title)));
        } else if (id == R.id.version_text) {
            // tapping toggles between the version and the troubleshooting id
            TextView versionTextView = (TextView) v;
            String text = versionTextView.getText().toString();
            // The check is on the current text. While it starts with "v " the view shows the
            // version, so a tap swaps in the troubleshooting id. Any other text, such as the id
            // line, makes the next tap restore the version string set in onCreateView.
            if (text.startsWith(("v "))) {
                versionTextView.setText("Troubleshooting ID: " + state.appState.profile.troubleshootingId);
            } else {
                versionTextView.setText("v 3.02");
            }
        } else if (v.getId() == R.id.zip_code_layout) {
            // Builds the zip code dialog from a generic title, content and edit-text layout. It
            // fills in the current code and wires the OK view so that the code can only be
            // confirmed at exactly five characters.
            if (getActivity() == null || getActivity().isFinishing()) return;
            ZipCodeDialog zipCodeDialog = new ZipCodeDialog(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_view, null);
            zipCodeDialog.setView(view);
            ((TextView) view.findViewById(R.id.title_view)).setText(getActivity().getString(R.string.zip_code));
            ((TextView) view.findViewById(R.id.content_view)).setText(getActivity().getString(R.string.settings_zip_code_tips));
            TextView zipCodeOkView = view.findViewById(R.id.ok_view);
            EditText zipCodeEditText = view.findViewById(R.id.edit_text);
            zipCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER); // numbers only
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(5); // THIS LINE RESTRICTS TO 5 DIGITS
            // The filters are installed before setText below, so the stored code also passes
            // through the length filter when it is prefilled.
            zipCodeEditText.setFilters(filters);
            // The watcher takes over enabling the OK view as the user types. The line after the
            // prefill sets the starting state, because the watcher only reacts to later edits.
            zipCodeEditText.addTextChangedListener(new InputLengthEnabler(zipCodeOkView, zipCodeEditText));
            zipCodeEditText.setHint(R.string.settings_zip_code_hint);
            zipCodeEditText.setText(state.appState.profile.zipCode);
            // Queues a TaskRunnable with code 3 and the edit text onto the view's message queue,
            // to run 500 ms later, after the dialog has had time to show.
            zipCodeEditText.postDelayed(new TaskRunnable(3, zipCodeEditText, getActivity()), 500);
            // The starting state is computed after the prefill. A stored "12345" enables OK at
            // once, while "12" or an empty code leaves it disabled until five digits are typed.
            zipCodeOkView.setEnabled(zipCodeEditText.getText().length() == 5);
            zipCodeOkView.setText(getActivity().getString(R.string.ok));
            // The same dialog and edit text are passed to the OK listener, with code 5.
            zipCodeOkView.setOnClickListener(new ActionClickListener(5, zipCodeDialog, zipCodeEditText));
            zipCodeDialog.show();
        } else if (id == R.id.prefecture_layout) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            PrefectureDialog dialog = new PrefectureDialog(getActivity());
            dialog.show();
        } else if (id == R.id.theme_layout) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            ThemeDialog dialog = new ThemeDialog(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_view, null);
            dialog.setView(view);
            ((TextView) view.findViewById(R.id.title_view)).setText(getActivity().getString(R.string.prompt_for_theme));
            // The layout's ok_view is reused as a cancel button. Its handler receives the dialog
            // with code 11.
            TextView cancelView = view.findViewById(R.id.ok_view);
            cancelView.setText(getActivity().getString(R.string.cancel));
            cancelView.setOnClickListener(new ViewClickHandler(dialog, 11));
            ArrayList<Pair<String, String>> items = new ArrayList<>();
            // Kept parallel to items: row i of the list maps to nightValues.get(i). The rows are
            // light, dark and system, in that order, so any reordering must change both lists
            // together.
            ArrayList<Integer> nightValues = new ArrayList<>();
            items.add(Pair.create(getActivity().getResources().getString(R.string.theme_light), "item"));
            items.add(Pair.create(getActivity().getResources().getString(R.string.theme_dark), "item"));
            items.add(Pair.create(getActivity().getResources().getString(R.string.theme_system), "item"));
            nightValues.add(AppCompatDelegate.MODE_NIGHT_NO);
            nightValues.add(AppCompatDelegate.MODE_NIGHT_YES);
            nightValues.add(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            SingleChoiceAdapter adapter = new SingleChoiceAdapter(getActivity(), items);
            SharedPreferences prefs = state.preferences;
            int theme = prefs.getInt("sp-key-theme", -1);
            // With no stored theme, theme is -1. indexOf then returns -1, so no row is passed as
            // chosen.
            adapter.setChosenIndex(nightValues.indexOf(theme));
            ListView listView = view.findViewById(R.id.list_view);
            listView.setAdapter(adapter);
            // The listener gets the mode list and the previously stored value, so it has both the
            // tapped row's mode and the old mode.
            listView.setOnItemClickListener(new ThemeItemClickListener(dialog, nightValues, theme));
            dialog.show();
        } else if (id == R.id.server_layout) {
            // The developer dialogs check getContext rather than getActivity. The finishing check
            // only applies when the context is an Activity.
            if (getContext() == null || (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()))
                return;
            DevelopServerDialog dialog = new DevelopServerDialog(getContext());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_view, null);
            dialog.setView(view);
            ((TextView) view.findViewById(R.id.title_view)).setText("Select Server");
            TextView cancelView = view.findViewById(R.id.ok_view);
            cancelView.setText(getContext().getString(R.string.cancel));
            // Uses the same cancel wiring as the theme dialog, with code 4.
            cancelView.setOnClickListener(new ViewClickHandler(dialog, 4));
            ArrayList<Pair<String, String>> items = new ArrayList<>();
            items.add(Pair.create("staging", "item"));
            items.add(Pair.create("prod", "item"));
            SingleChoiceAdapter adapter = new SingleChoiceAdapter(getContext(), items);
            SharedPreferences prefs = state.preferences;
            String server = prefs.getString("sp-key-develop-server", "staging");
            // Only an exact "staging" checks row 0; any other stored string, including "prod",
            // checks row 1.
            adapter.setChosenIndex(server.equals("staging") ? 0 : 1);
            ListView listView = view.findViewById(R.id.list_view);
            listView.setAdapter(adapter);
            // The listener receives the same items list the adapter shows, with the int 1; the
            // group dialog below passes 0.
            listView.setOnItemClickListener(new ChoiceItemClickListener(dialog, items, 1));
            dialog.show();
        } else if (id == R.id.group_id_layout) {
            if (getContext() == null || (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()))
                return;
            DevelopGroupIdDialog dialog = new DevelopGroupIdDialog(getContext());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_view, null);
            dialog.setView(view);
            ((TextView) view.findViewById(R.id.title_view)).setText("Select Group Id");
            TextView cancelView = view.findViewById(R.id.ok_view);
            cancelView.setText(getContext().getString(R.string.cancel));
            cancelView.setOnClickListener(new ViewClickHandler(dialog, 3));
            ArrayList<Pair<String, String>> items = new ArrayList<>();
            // Row 0 is "unset", so row n for n from 1 to 8 is "GroupId.n". A numeric group id
            // therefore indexes its own row directly.
            items.add(Pair.create("unset", "item"));
            items.add(Pair.create("GroupId.1", "item"));
            items.add(Pair.create("GroupId.2", "item"));
            items.add(Pair.create("GroupId.3", "item"));
            items.add(Pair.create("GroupId.4", "item"));
            items.add(Pair.create("GroupId.5", "item"));
            items.add(Pair.create("GroupId.6", "item"));
            items.add(Pair.create("GroupId.7", "item"));
            items.add(Pair.create("GroupId.8", "item"));
            SingleChoiceAdapter adapter = new SingleChoiceAdapter(getContext(), items);
            String groupId = state.appState.profile.groupId;
            // groupId must be "unset" or a decimal string. For example, "3" parses to 3 and checks
            // "GroupId.3". Integer.parseInt throws NumberFormatException for anything else.
            if (groupId.equals("unset")) {
                adapter.setChosenIndex(0);
            } else {
                adapter.setChosenIndex(Integer.parseInt(groupId));
            }
            final ListView listView = view.findViewById(R.id.list_view);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ChoiceItemClickListener(dialog, items, 0));
            dialog.show();
        } else if (id == R.id.news_source_layout) {
            NewsSourceDialogFragment fragment = new NewsSourceDialogFragment();
            // These rows do not show their fragment here. They post a DialogShowEvent on the
            // default EventBus, and a subscriber of that event presents the dialog.
            EventBus.getDefault().post(new DialogShowEvent(fragment));
        } else if (id == R.id.magazine_source_layout) {
            MagazineSourceFragment fragment = new MagazineSourceFragment();
            EventBus.getDefault().post(new DialogShowEvent(fragment));
        } else if (id == R.id.magazine_promote_layout) {
            SharedPreferences.Editor editor = state.preferences.edit();
            // Writes 0 under the promote key with apply(), which saves asynchronously, and then
            // confirms with a "Success" toast.
            editor.putInt("sp-key-magazine-subscribe-promote-version", 0).apply();
            DeviceIdProvider.showToast(getContext(), "Success");
        } else if (id == R.id.push_layout) {
            PushSettingsDialogFragment fragment = new PushSettingsDialogFragment();
            EventBus.getDefault().post(new DialogShowEvent(fragment));
        } else if (id == R.id.tab_preferences_layout) {
            EventBus.getDefault().post(new DialogShowEvent(new TabPreferencesFragment()));
        }
    }

    /**
     * Hand-rolled view binding. Each required child is looked up in turn, and the first one
     * missing aborts with an exception that names it. Only when all are found is the binding built
     * and the listeners, header fields and version text set up.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Declared outside the labelled block so that, after a break, it still holds the id of the
        // view that was not found.
        int id;
        // every view of the layout is required; a missing one ends in the exception below
        missingId:
        {
            id = R.id.account_text;
            TextView accountTextView = ViewBindings.findChildViewById(view, id);
            if (accountTextView == null) {
                break missingId;
            }
            id = R.id.logo_image;
            ImageView logoImageView = ViewBindings.findChildViewById(view, id);
            if (logoImageView == null) {
                break missingId;
            }
            id = R.id.app_bar_layout;
            AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
            if (appBar == null) {
                break missingId;
            }
            id = R.id.magazine_promote_layout;
            LinearLayout magazinePromoteLayout = ViewBindings.findChildViewById(view, id);
            if (magazinePromoteLayout == null) {
                break missingId;
            }
            id = R.id.magazine_promote_text;
            // Some views are only checked for presence and not kept. They are not passed to the
            // binding constructor, and the update methods later look them up by id from getView().
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.contact_layout;
            LinearLayout contactLayout = ViewBindings.findChildViewById(view, id);
            if (contactLayout == null) {
                break missingId;
            }
            id = R.id.copyright_layout;
            LinearLayout copyrightLayout = ViewBindings.findChildViewById(view, id);
            if (copyrightLayout == null) {
                break missingId;
            }
            id = R.id.develop_layout;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.email_layout;
            LinearLayout emailLayout = ViewBindings.findChildViewById(view, id);
            if (emailLayout == null) {
                break missingId;
            }
            id = R.id.general_layout;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.points_text;
            TextView pointsTextView = ViewBindings.findChildViewById(view, id);
            if (pointsTextView == null) {
                break missingId;
            }
            id = R.id.quota_layout;
            ConstraintLayout quotaLayout = ViewBindings.findChildViewById(view, id);
            if (quotaLayout == null) {
                break missingId;
            }
            id = R.id.quota_text;
            TextView quotaTextView = ViewBindings.findChildViewById(view, id);
            if (quotaTextView == null) {
                break missingId;
            }
            id = R.id.group_title;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.group_id_layout;
            LinearLayout groupIdLayout = ViewBindings.findChildViewById(view, id);
            if (groupIdLayout == null) {
                break missingId;
            }
            id = R.id.group_text;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.login_layout;
            LinearLayout loginLayout = ViewBindings.findChildViewById(view, id);
            if (loginLayout == null) {
                break missingId;
            }
            id = R.id.logout_layout;
            LinearLayout logoutLayout = ViewBindings.findChildViewById(view, id);
            if (logoutLayout == null) {
                break missingId;
            }
            id = R.id.magazine_source_layout;
            LinearLayout magazineSourceLayout = ViewBindings.findChildViewById(view, id);
            if (magazineSourceLayout == null) {
                break missingId;
            }
            id = R.id.notice_text;
            TextView noticeTextView = ViewBindings.findChildViewById(view, id);
            if (noticeTextView == null) {
                break missingId;
            }
            id = R.id.news_source_label;
            TextView newsSourceLabel = ViewBindings.findChildViewById(view, id);
            if (newsSourceLabel == null) {
                break missingId;
            }
            id = R.id.news_source_layout;
            ConstraintLayout newsSourceLayout = ViewBindings.findChildViewById(view, id);
            if (newsSourceLayout == null) {
                break missingId;
            }
            id = R.id.news_source_arrow;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.news_source_text;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.prefecture_layout;
            ConstraintLayout prefectureLayout = ViewBindings.findChildViewById(view, id);
            if (prefectureLayout == null) {
                break missingId;
            }
            id = R.id.prefecture_arrow;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.prefecture_text;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.privacy_layout;
            LinearLayout privacyLayout = ViewBindings.findChildViewById(view, id);
            if (privacyLayout == null) {
                break missingId;
            }
            id = R.id.push_layout;
            LinearLayout pushLayout = ViewBindings.findChildViewById(view, id);
            if (pushLayout == null) {
                break missingId;
            }
            id = R.id.push_text;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.server_layout;
            LinearLayout serverLayout = ViewBindings.findChildViewById(view, id);
            if (serverLayout == null) {
                break missingId;
            }
            id = R.id.server_text;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.eula_layout;
            LinearLayout eulaLayout = ViewBindings.findChildViewById(view, id);
            if (eulaLayout == null) {
                break missingId;
            }
            id = R.id.theme_layout;
            LinearLayout themeLayout = ViewBindings.findChildViewById(view, id);
            if (themeLayout == null) {
                break missingId;
            }
            id = R.id.theme_text;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.version_text;
            TextView versionTextView = ViewBindings.findChildViewById(view, id);
            if (versionTextView == null) {
                break missingId;
            }
            id = R.id.zip_code_layout;
            ConstraintLayout zipCodeLayout = ViewBindings.findChildViewById(view, id);
            if (zipCodeLayout == null) {
                break missingId;
            }
            id = R.id.zip_code_arrow;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.zip_code_text;
            if (ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.toolbar_layout;
            LinearLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
            if (toolbarLayout == null) {
                break missingId;
            }
            id = R.id.toolbar_icon;
            ImageView toolbarIconView = ViewBindings.findChildViewById(view, id);
            if (toolbarIconView == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout, or this cast throws ClassCastException. The
            // argument order has to match the constructor's parameter order exactly.
            binding = new FragmentSettingsBinding((CoordinatorLayout) view,
                    accountTextView, logoImageView, appBar, magazinePromoteLayout, contactLayout,
                    copyrightLayout, emailLayout, pointsTextView, quotaLayout, quotaTextView,
                    groupIdLayout, loginLayout, logoutLayout, magazineSourceLayout,
                    noticeTextView, newsSourceLabel, newsSourceLayout, prefectureLayout,
                    privacyLayout, pushLayout, serverLayout, eulaLayout,
                    themeLayout, versionTextView, zipCodeLayout, toolbarLayout,
                    toolbarIconView);

            // Records the page's class name in Crashlytics logs, so crash reports show which
            // screen was open.
            FirebaseCrashlytics.getInstance().log("Page:" + this.getClass().getSimpleName());

            binding.zipCodeLayout.setVisibility(View.VISIBLE);
            binding.zipCodeLayout.setOnClickListener(this);
            binding.pushLayout.setOnClickListener(this);
            binding.themeLayout.setOnClickListener(this);
            binding.copyrightLayout.setOnClickListener(this);
            binding.contactLayout.setOnClickListener(this);
            binding.privacyLayout.setOnClickListener(this);
            binding.eulaLayout.setOnClickListener(this);
            binding.emailLayout.setOnClickListener(this);
            binding.serverLayout.setOnClickListener(this);
            binding.groupIdLayout.setOnClickListener(this);
            binding.newsSourceLayout.setOnClickListener(this);
            binding.magazineSourceLayout.setOnClickListener(this);
            binding.magazinePromoteLayout.setOnClickListener(this);
            // This row is not part of the checked set and is looked up directly from the inflated
            // view.
            view.findViewById(R.id.tab_preferences_layout).setOnClickListener(this);

            appBarLayout3 = binding.appBarLayout;
            headerLayout = binding.quotaLayout;
            quotaText = binding.quotaText;
            usageText = binding.pointsText;
            // Runs once during creation, after the header fields above are set, because
            // updateQuotaInfo writes into quotaText, usageText and headerLayout.
            updateQuotaInfo();
            // Registers a listener for app bar offset changes, built with this fragment and the
            // int 1.
            appBarLayout3.addOnOffsetChangedListener(new AppBarOffsetListener(this, 1));
            TextView versionText = binding.versionText;
            // The "v " prefix here is what onClick tests to decide which text to show next; the
            // two must stay in step.
            versionText.setText("v 3.02");
            versionText.setTag(true);
            versionText.setOnClickListener(this);
            // A long press goes to a separate listener that receives the fragment and the version
            // view, in addition to the tap toggle above.
            versionText.setOnLongClickListener(new TroubleshootIdCopyListener(this, versionText));
            // Creates the badge drawable from the fragment's context for the base class field;
            // updateBadgeCount is called from onResume and BadgeUpdateEvent.
            badgeDrawable = BadgeDrawable.create(getContext());
            View readAllBtn = binding.readAllButton;
            readAllBtn.setOnClickListener(new ActionClickListener(12, this, readAllBtn));
            // Registers a global layout listener on the read-all button, built with this fragment
            // and the int 3, so it runs on layout passes of the button's view tree.
            readAllBtn.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(this, readAllBtn, 3));
            binding.logoImage.setImageDrawable(getContext().getDrawable(R.drawable.news_logo));
            // Tints the logo by applying the resource color as a color filter over the drawable
            // set on the line before.
            binding.logoImage.setColorFilter(getContext().getResources().getColor(R.color.colorOral));

            return binding.rootView;
        }
        // getResourceName gives the package-qualified name. For example, a missing logo image
        // produces a message ending in "id/logo_image" instead of a bare integer.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the badge can be updated directly
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BadgeUpdateEvent event) {
        updateBadgeCount();
    }

    /**
     * The status callback may arrive off the main thread. Posting to the main looper's handler
     * moves the UI work onto the main thread, where view changes are allowed.
     */
    @Override
    public final void onGameCenterPlayerStatusUpdate() {
        new Handler(Looper.getMainLooper()).post(new SettingsPushCenterRunnable(this, 0));
    }

    /**
     * Re-showing a hidden fragment expands the app bar without animation and reloads the quota
     * header, since the game center values may have changed while it was hidden.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            appBarLayout3.setExpanded(true, false);
            updateQuotaInfo();
        }
    }

    /**
     * Runs on each return to the screen. The account row, the badge and the push notice can all
     * change while the user is elsewhere, for example in system notification settings.
     */
    @Override
    public final void onResume() {
        super.onResume();

        updateAccountSection();

        updateBadgeCount();

        GlobalState state = AppGlobals.state;
        // The flag in shared app state is recomputed from the system on each resume, so other
        // readers of pushDisabled see the current permission. requireContext throws if the
        // fragment is detached.
        state.appState.pushDisabled = !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();

        // The notice tells that push is disabled, and is empty again once push is enabled.
        if (state.appState.pushDisabled) {
            binding.noticeText.setText(R.string.settings_push_notification_disabled);
        } else {
            binding.noticeText.setText("");
        }
    }

    /**
     * Runs after onCreateView has returned the view, so getView() is non-null here and each update
     * method fills its row instead of returning early.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updatePrefectureText();

        updateZipCodeText();
        updateThemeText();
        updateServerText();
        updateGroupText();
    }

    /**
     * Maps the stored night mode to a label. MODE_NIGHT_NO shows light, MODE_NIGHT_YES shows dark,
     * and anything else, including -1 when nothing is stored, shows the system label.
     */
    public final void updateThemeText() {
        if (getView() != null) {
            TextView themeText = getView().findViewById(R.id.theme_text);
            String title = getString(R.string.theme);
            SharedPreferences prefs = AppGlobals.state.preferences;
            int theme = prefs.getInt("sp-key-theme", -1);

            if (theme == AppCompatDelegate.MODE_NIGHT_NO) {
                title = StringFormatter.newBuilder(title, ": ").append(getResources().getString(R.string.theme_light)).toString();
            } else if (theme == AppCompatDelegate.MODE_NIGHT_YES) {
                title = StringFormatter.newBuilder(title, ": ").append(getResources().getString(R.string.theme_dark)).toString();
            } else {
                title = StringFormatter.newBuilder(title, ": ").append(getResources().getString(R.string.theme_system)).toString();
            }

            themeText.setText(title);
        }
    }

    /**
     * Shows "title: code" when a zip code is stored and only the bare title when it is null or
     * empty. For example, "12345" gives "title: 12345".
     */
    public final void updateZipCodeText() {
        if (getView() != null) {
            TextView zipCodeText = getView().findViewById(R.id.zip_code_text);
            String title = getString(R.string.settings_zip_code);
            String zipCode = AppGlobals.state.appState.profile.zipCode;
            if (zipCode != null && !zipCode.isEmpty()) {
                title = StringFormatter.join(title, ": ", zipCode);
            }
            zipCodeText.setText(title);
        }
    }

    /**
     * Each handler below re-reads global state through its update method, so the row shows the
     * value saved by whichever dialog posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PrefectureChangedEvent event) {
        updatePrefectureText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZipCodeSavedEvent event) {
        updateZipCodeText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThemeChangedEvent event) {
        updateThemeText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerChangedEvent event) {
        updateServerText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupIdChangedEvent event) {
        updateGroupText();
    }

    /**
     * Posted when login state changes. It re-runs the same logged-in check that onResume uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSettingUpdateEvent event) {
        updateAccountSection();
    }
}
