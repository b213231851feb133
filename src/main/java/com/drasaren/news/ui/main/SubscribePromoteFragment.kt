/*
 * Shows the magazine-subscription promotion page inside onboarding or on its own, listing items
 * through the base fragment's adapter and loading the first page on start. Subscribe and
 * unsubscribe events from EventBus change a running count. updateSubscribeCount compares that
 * count with the minimum from a JSON config held in preferences, and sets the Next button's
 * drawable, its label and the limitReached flag. Tapping Next leaves the page only once
 * limitReached is true, and the system back press does nothing here.
 */
package com.drasaren.news.ui.main

import app.callbacks.AppGlobals
import app.news.TextBinder
import app.events.ChangeStatusBarEvent
import app.events.MagazineSubscribeEvent
import app.events.MagazineUnsubscribeEvent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.drasaren.news.R
import com.drasaren.news.data.model.MagazineSubscribePromoteConfig
import com.drasaren.news.databinding.FragmentSubscribePromteBinding
import com.drasaren.news.protocal.model.TabPage
import com.drasaren.news.ui.SpeedyLinearLayoutManager
import com.drasaren.news.ui.classes.InitVectorViewScrollListener
import com.drasaren.news.ui.classes.VectorBaseFragment
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.onboarding.OnboardingFragment
import com.drasaren.news.ui.utils.OnBoardingPageCtrlListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribePromoteFragment : VectorBaseFragment, OnBoardingPageCtrlListener {
    /**
     * The no-argument constructor lets the framework recreate the fragment, using an empty
     * vectorId and "subscribePromote" as pageFrom.
     */
    constructor() : this("", "subscribePromote") {
        Log.v(
            "debug-lifecycle",
            "SubscribePromoteFragment DO NOT REMOVE: 強制compiler 建立 zero params constructor"
        )
    }

    constructor(vectorId: String, pageFrom: String) : super(vectorId) {
        this.pageFrom = pageFrom
    }

    var timestamp: Long = 0L
    var binding: FragmentSubscribePromteBinding? = null
    private val pageFrom: String
    /**
     * Cleared in onCreate, and onStart checks whether it is empty to decide whether to show
     * progress and request the first page.
     */
    val items = ArrayList<Any>()

    private var onboardingActivity: OnboardingActivity? = null
    private var promoteConfig: MagazineSubscribePromoteConfig? = null
    /**
     * Set only by updateSubscribeCount, and read by the Next click listener as its gate.
     */
    private var limitReached = false
    private var subscribeCount = 0

    override fun setOnboardingPageListener(l: OnboardingFragment.OnboardingPageListener?) {
        // The listener is kept as the OnboardingActivity so that goBack can call onNext on it.
        // Passing null clears it.
        onboardingActivity = l as OnboardingActivity?
    }

    fun goBack() {
        // When onboardingActivity is null the back stack is popped at once. Any exception from the
        // pop is sent to Crashlytics and printed, not rethrown.
        onboardingActivity?.onNext() ?: try {
            parentFragmentManager.popBackStackImmediate()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun updateSubscribeCount(updateCount: Int) {
        // The count is stored even with no context, so a later call starts from the right value.
        // Only the UI update is skipped while detached.
        subscribeCount = updateCount
        if (context != null) {
            // With no config the minimum is 0, so any count of 0 or more reaches the limit. With a
            // minimum of 3, a count of 2 keeps limitReached false, and a count of 3 sets it true.
            val min = promoteConfig?.subscribeLimitsMin ?: 0
            if (subscribeCount >= min) {
                binding!!.btnNext.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.btn_magazine_95b3b3_corner_17dp
                )
                limitReached = true
            } else {
                binding!!.btnNext.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.btn_magazine_f1654d_corner_17dp
                )
                limitReached = false
            }

            // A count of 3 gives the next string followed by "(3)". A count of 0 gives the bare
            // string.
            val countText = if (subscribeCount == 0) {
                requireContext().getText(R.string.next)
            } else {
                "${requireContext().getText(R.string.next)}($subscribeCount)"
            }
            binding!!.tvNext.text = countText
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, the callback takes back presses away from other
        // handlers until the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back presses are swallowed while this page is shown
            }
        })
        items.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSubscribePromteBinding.inflate(inflater, container, false)
        applyStatusBarOnCreate = false
        showPromote = true
        return binding!!.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MagazineSubscribeEvent) {
        Log.v("nathan_debug", "SubscribePromoteFragment MagazineSubscribeEvent $event")
        updateSubscribeCount(subscribeCount + 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MagazineUnsubscribeEvent) {
        Log.v("nathan_debug", "SubscribePromoteFragment MagazineUnSubscribeEvent $event")
        updateSubscribeCount(subscribeCount - 1)
    }

    override fun onResponseError(errType: Int, responseCode: Int, message: String?) {
        super.onResponseError(errType, responseCode, message)
        // Hiding the progress bar is posted to the main looper so the view is changed on the UI
        // thread. The safe call covers a binding that is already null.
        Handler(Looper.getMainLooper()).post {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The status bar colour is set each time the page resumes, with a flag that is true when
        // there is no connection.
        EventBus.getDefault().post(
            ChangeStatusBarEvent.create(
                R.color.black_9,
                !TextBinder.isConnected(requireContext()),
                "SubscribePromoteFragment onResume"
            )
        )
    }

    override fun onStart() {
        super.onStart()
        Log.v("debug-lifecycle", "SubscribePromoteFragment.onStart")
        if (items.isEmpty()) {
            binding!!.progressBar.visibility = View.VISIBLE
            // Resetting to 0 sets the button drawable and label before any subscribe event
            // arrives.
            updateSubscribeCount(0)
            requestNextPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let {
            it.recyclerView.layoutManager = SpeedyLinearLayoutManager(requireContext())
            it.recyclerView.adapter = adapter
            it.recyclerView.addOnScrollListener(InitVectorViewScrollListener(this))
            val tabPage = TabPage(pageFrom, vectorId)
            this.tabPage = tabPage
            adapter.tabPage = tabPage

            val appPrefs = AppGlobals.state.preferences

            // An empty string means no config was saved. In that case promoteConfig stays null and
            // the version is not written.
            val configStr: String = appPrefs.getString("sp-key-magazine-subscribe-promote-config", "")!!
            if (configStr.isNotEmpty()) {
                promoteConfig = Gson().fromJson(
                    configStr,
                    MagazineSubscribePromoteConfig::class.java
                )
                // Shown: the main screen shows this version no more.
                appPrefs.edit().putInt("sp-key-magazine-subscribe-promote-version", promoteConfig!!.version).apply()
            }

            // The let runs even when the title is null, so the text view is then set to null. The
            // same holds for the subtitle below.
            promoteConfig?.page?.title.let { binding!!.tvTitle.text = it }
            promoteConfig?.page?.subTitle.let { binding!!.tvSubTitle.text = it }

            it.btnNext.setOnClickListener {
                // Continue only once enough magazines are subscribed
                if (limitReached) {
                    goBack()
                }
            }
        }
        // Responses and items each get their own handler, told apart by the second argument.
        responseCallback = SubscribePromoteResultHandler(this, 0)
        itemsCallback = SubscribePromoteResultHandler(this, 1)
    }
}
