/*
 * Shows an onboarding page for the notification permission and records the user's answer. The
 * launcher registered in onCreate passes the system result to onPermissionResult. On denial, that
 * method writes a JSON object switching off every known push option and news source into shared
 * preferences, and in both cases it moves to the next page. View setup scales the top margins of
 * the icon and description with screen height and attaches a click handler to the action button.
 * Registration happens in onCreate because the activity result API requires it before the fragment
 * is started.
 */
package com.drasaren.news.ui.onboarding

import app.callbacks.AppGlobals
import app.news.NewsSourceConstants
import app.click.ViewClickHandler
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.drasaren.news.databinding.OnboardingNewFragmentLayoutBinding
import com.drasaren.news.protocal.model.PushSettings

class NotificationPermissionFragment : OnboardingFragment() {
    lateinit var binding: OnboardingNewFragmentLayoutBinding
    /**
     * Assigned in onCreate, so it is uninitialised, and throws if read, before then.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    fun onPermissionResult(isGranted: Boolean) {
        // A granted permission stores nothing and only moves on, while a denial also records every
        // push setting as false.
        if (!isGranted) {
            // Turn off every push option when notifications are not allowed
            val pushSettingsValue = JsonObject()
            // The "all" and "no_disturb" flags are switched off alongside the per-option keys
            // added below.
            pushSettingsValue.addProperty("all", false)
            pushSettingsValue.addProperty("no_disturb", false)

            val pushSettingsType = PushSettings::class.java
            val newsSources = NewsSourceConstants.NEWS_SOURCES
            val prefs = AppGlobals.state.preferences
            // If no settings list has been stored yet, the default JSON with six options is
            // parsed, so a denial still writes false for those six pushRef keys.
            val pushSettingsString = prefs.getString(
                "sp-key-push-settings",
                "{\"options\": [{\"pushRef\": \"weather\", \"title\": \"Weather\", \"description\": \"Get the weather forecast in the morning\"},{\"pushRef\": \"top_stories_morning\", \"title\": \"Morning Briefing\", \"description\": \"Get what you need to know from yesterday and early morning to start your day\"},{\"pushRef\": \"top_stories_afternoon\", \"title\": \"Trending Stories\", \"description\": \"Keep up to date with the latest news of the day\"},{\"pushRef\": \"local_news\", \"title\": \"Local News\", \"description\": \"Stay informed of local news stories easily\"},{\"pushRef\": \"latest_news\", \"title\": \"Latest News\", \"description\": \"Get updates on the latest news you need to know\"},{\"pushRef\": \"magazine_update\", \"title\": \"Magazine Updates\", \"description\": \"Access to article updates for magazine subscriptions\"}]}"
            )
            val gson = Gson()
            val pushSettings = gson.fromJson<PushSettings>(
                pushSettingsString,
                pushSettingsType
            )
            // A parsed settings object without options adds no per-option keys, leaving only the
            // two flags and the news source ids.
            pushSettings.options?.forEach {
                pushSettingsValue.addProperty(it.pushRef, false)
            }

            // addProperty replaces an existing member, so a source id equal to a pushRef just ends
            // up as false once.
            newsSources?.forEach {
                pushSettingsValue.addProperty(it.id, false)
            }
            Log.d("ann_onbo", "pushSettingsValue:$pushSettingsValue")
            // The result goes under a key separate from the settings list read above, and apply
            // writes it asynchronously.
            prefs.edit().putString("sp-key-push-settings-value", pushSettingsValue.toString())
                .apply()
        }
        // Reached for both outcomes, so denial never blocks onboarding.
        pageListener?.onNext()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                onPermissionResult(isGranted)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OnboardingNewFragmentLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Top margins scale with the screen height against a 667px reference
        val screenHeight = context?.resources?.displayMetrics?.heightPixels ?: 0
        // Multiplying before the integer division keeps precision. With heightPixels 1334, the
        // margins are 65*1334/667 = 130 and 12*1334/667 = 24. A missing context gives height 0 and
        // both margins 0.
        val marginTop =
            65 * screenHeight / 667
        val marginTop2 =
            12 * screenHeight / 667
        val arrowRightDrawable =
            AppCompatResources.getDrawable(
                requireContext(),
                com.drasaren.news.R.drawable.t_br_arrow
            )
        binding.topIconView.setImageDrawable(arrowRightDrawable)
        // The cast requires the view's parent to be a ConstraintLayout and throws
        // ClassCastException otherwise.
        val layoutParamsArrow = binding.topIconView.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsArrow.setMargins(0, marginTop, 0, 0)
        // Setting the params back makes the view request a new layout, so the changed margin takes
        // effect.
        binding.topIconView.layoutParams = layoutParamsArrow

        val layoutParamsText = binding.descriptionView.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsText.setMargins(0, marginTop2, 0, 0)
        binding.descriptionView.layoutParams = layoutParamsText
        binding.actionButton.setOnClickListener(ViewClickHandler(this, 16))
    }

}
