/*
 * Onboarding page that shows the summarize title, the description and two icons. The icons' top
 * margins are scaled to the screen height so the layout keeps its proportions on different
 * devices. A click on the action button is handled by a ViewClickHandler built with this fragment.
 */
package com.drasaren.news.ui.onboarding

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.drasaren.news.R
import com.drasaren.news.databinding.OnboardingNewFragmentLayoutBinding
import app.click.ViewClickHandler

class OnboardingSummarizeFragment : OnboardingFragment() {

    lateinit var binding: OnboardingNewFragmentLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OnboardingNewFragmentLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //头图顶部 margin
        val marginTop = ((context?.resources?.displayMetrics?.heightPixels ?: 0) * 65) / 667
        val marginBottom = ((context?.resources?.displayMetrics?.heightPixels ?: 0) * 12) / 667
        Log.d("dev_new", "marginTop:$marginTop,$marginBottom")

        binding.titleView.text = context?.resources?.getString(R.string.summarize_title)
        binding.descriptionView.text = context?.resources?.getString(R.string.summarize_description)
        binding.topIconView.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.summarize_top_icon
            )
        )

        // The params are changed in place and then reassigned, because setting layoutParams is
        // what makes the view apply the new margin.
        val topIconParams = (binding.topIconView.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(0, marginTop, 0, 0)
        }
        binding.topIconView.layoutParams = topIconParams
        // The bottom icon's margin is also set as a top margin, measured from whatever the layout
        // constrains the icon's top to.
        val bottomIconParams = (binding.bottomIconView.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(0, marginBottom, 0, 0)
        }
        binding.bottomIconView.layoutParams = bottomIconParams
        binding.bottomIconView.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.summarize_bottom_icon
            )
        )

        // click listeners
        binding.actionButton.setOnClickListener(ViewClickHandler(this, 17))
    }
}
