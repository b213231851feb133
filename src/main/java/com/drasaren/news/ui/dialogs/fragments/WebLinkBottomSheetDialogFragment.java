/*
 * Shows a rounded bottom sheet for a web link. onCreate reads the URL from the fragment arguments
 * and sets the sheet style, and onCreateView wires the redirection row to a click handler given
 * this fragment.
 */
package com.drasaren.news.ui.dialogs.fragments;

import app.click.ViewClickHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drasaren.news.R;

public class WebLinkBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final String ARG_WEB_URL = "arg-web-url";

    /**
     * Stays null when the fragment has no arguments or no string under ARG_WEB_URL.
     */
    public String webUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            webUrl = getArguments().getString(ARG_WEB_URL);
        }
        // Set in onCreate, before the dialog is built, so the bottom-sheet theme takes effect.
        setStyle(STYLE_NORMAL, R.style.TopRoundCornerBottomSheetDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_web_link, null);
        view.findViewById(R.id.containerWebViewRedirection).setOnClickListener(new ViewClickHandler(this, 14));
        return view;
    }
}
