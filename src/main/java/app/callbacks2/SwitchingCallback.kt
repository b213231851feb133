/*
 * Gathers many unrelated callback interfaces into one class, and the constructor's mode picks how
 * some of them behave. extract, createExtractors, fromBundle and evaluate each branch on mode, and
 * any value a method does not list falls to that method's last branch. The other callbacks ignore
 * mode. The SDK listener builds a native ad unit from shared app context, the request and response
 * callbacks only log, the transformer turns a crash report into UTF-8 JSON bytes, and the insets
 * listener pads a view. mode is a val, so an instance keeps one behaviour for its whole life.
 */
package app.callbacks2

import app.callbacks.AppGlobals
import app.callbacks.GlobalState

import com.android.volley.Response
import com.applovin.exoplayer2.e.B_2
import com.applovin.exoplayer2.e.h_2
import com.applovin.exoplayer2.e.i.ac
import com.applovin.exoplayer2.e.i.w_2
import com.applovin.exoplayer2.e.l_2
import com.applovin.exoplayer2.g_2
import com.applovin.exoplayer2.l.m_2
import com.applovin.exoplayer2.l.p_2
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.flurry.sdk.NativeAdUnit
import com.google.android.datatransport.Transformer
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.drasaren.news.R
import com.drasaren.news.protocal.request.GameCenterGemRequest

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport as CrashReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import app.news.NewsUtils
import app.reward2.GameCenterRewardManager

import java.io.IOException
import java.io.StringWriter
import java.nio.charset.Charset

/**
 * Mode values used below are 3 to 5 in extract, 10, 27 and 28 in fromBundle, 11 to 24 except 15 in
 * createExtractors, and 15 in evaluate. One instance can therefore give a specific answer for one
 * interface and the default answer for another.
 */
class SwitchingCallback(val mode: Int) : AppLovinSdk.SdkInitializationListener, GameCenterGemRequest.RequestCallback,
    OnApplyWindowInsetsListener, LibraryVersionComponent.VersionExtractor<Context>, Response.Listener<String>,
    Transformer<CrashReport, ByteArray>, p_2.b_2<Any?>, g_2.a_2<g_2>, l_2, com.applovin.exoplayer2.g.e.g_2.a_2 {

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // Both the context and the resulting ad unit live on the shared AppLovinHolder instance.
        // configuration is never read, so the unit is built the same way whatever the SDK reports.
        val manager = AppLovinHolder.instance
        val adUnitId = manager.context.getString(R.string.max_native_ad_unit_id)
        // Inflated with no parent, so the root view starts detached. The binder below only records
        // which child ids hold the title, body, advertiser, media and call-to-action parts.
        val nativeAdView = LayoutInflater.from(manager.context).inflate(R.layout.max_native_ad_view, null)
        val binder = MaxNativeAdViewBinder.Builder(nativeAdView)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setAdvertiserTextViewId(R.id.advertiser_text_view)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setCallToActionButtonId(R.id.cta_button)
            .build()
        // The ad unit wires its own listener to its loader.
        manager.nativeAdUnit = NativeAdUnit(manager.context, adUnitId, binder)
    }

    /**
     * username and mbid come from AppGlobals state, and newsId is
     * GameCenterRewardManager.currentUrl as it stands when this runs. A URL changed before the
     * callback arrives is the one that gets logged.
     */
    override fun onSuccess() {
        Log.v("robin_debug", "GameCenterReadReward read news request success ")
        val state = AppGlobals.state
        val username: String = state.appState.gameCenterState.username
        val id =
            GameCenterRewardManager.currentUrl
        // The cast throws if mbId is null or not a String. An empty mbid is sent as literal text,
        // so "" becomes "null".
        val mbid: String = state.appState.accountState.mbId as String
        Log.v("Analytic", "logRewardReadNews $username $id $mbid")
        val param = ArrayMap<String, String>()
        param["gcUsername"] = username
        param["newsId"] = id
        param["mbid"] = if (mbid.isNotEmpty()) mbid else "null"
        // A null context is passed, and the event name plus the three keys make up the whole
        // payload.
        NewsUtils.logAnalyticsEvent(null, "gameRewardReadNews", param)
    }

    override fun onResponse(response: String?) {
        // Only a body equal to send wrapped in its JSON quotes counts as success. A null, an
        // unquoted send or any other body is only logged, and nothing else happens on either path.
        if (response == null || response != "\"send\"") {
            Log.e("ActionLogTask", "ActionLog fail, response = $response")
        }
    }

    override fun apply(report: CrashReport): ByteArray {
        val writer = StringWriter()
        try {
            writer.write(CrashlyticsReportJsonTransform().reportToJson(report))
        } catch (e: IOException) {
            // encoding errors are ignored; whatever was written so far is returned
        }
        // The charset is fixed, so the bytes do not depend on the device's default charset. After
        // a caught IOException, the array can be shorter than a full report, or empty.
        return writer.toString().toByteArray(Charset.forName("UTF-8"))
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Left and right padding become 0 and replace any padding the view already had. Top and
        // bottom take the system-bar insets: a 24px status bar and a 48px navigation bar give
        // padding (0, 24, 0, 48).
        v.setPadding(0, inset.top, 0, inset.bottom)
        // Returning CONSUMED stops these insets from reaching child views, so they are not padded
        // a second time.
        return WindowInsetsCompat.CONSUMED
    }

    override fun extract(context: Context): String {
        // Each branch yields "" rather than null when the value is unavailable, so callers always
        // get a string.
        return when (mode) {
            3 -> {
                (context.applicationInfo?.targetSdkVersion?.toString() ?: "")
            }
            4 -> {
                // ApplicationInfo has minSdkVersion only from API 24, so older devices get an
                // empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    (context.applicationInfo?.minSdkVersion?.toString() ?: "")
                } else {
                    ""
                }
            }
            5 -> {
                val pm = context.packageManager
                val sdkVersion = Build.VERSION.SDK_INT

                // Checks run in order and the first match wins. A device reporting both the
                // television and watch features is "tv". "embedded" is only tried from API 26.
                when {
                    pm.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> "tv"
                    pm.hasSystemFeature(PackageManager.FEATURE_WATCH) -> "watch"
                    pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) -> "auto"
                    (sdkVersion >= Build.VERSION_CODES.O && pm.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) -> "embedded"
                    else -> ""
                }
            }
            else -> {
                // Every mode other than 3, 4 or 5 reaches this branch. For example, an installer
                // name "my store/app" becomes "my_store_app", and a null name gives "".
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                // Spaces and slashes become underscores, as Firebase writes its user-agent values.
                if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
            }
        }
    }

    override fun a(p0: Uri?, p1: MutableMap<String, MutableList<String>>?): Array<h_2> {
        return B_2.a(this, p0, p1)
    }

    override fun createExtractors(): Array<h_2> {
        // Mode 15 is not listed, so it and every other unlisted mode get B_2.b(). An instance
        // built with mode 15 for evaluate therefore returns the default array here.
        return when (mode) {
            11 -> {
                com.applovin.exoplayer2.e.b.b_2.d()
            }
            12 -> {
                com.applovin.exoplayer2.e.c.b_2.e()
            }
            13 -> {
                com.applovin.exoplayer2.e.e.d_2.i()
            }
            14 -> {
                com.applovin.exoplayer2.e.f.d_2.e()
            }
            16 -> {
                com.applovin.exoplayer2.e.g.e_2.e()
            }
            17 -> {
                com.applovin.exoplayer2.e.g.g_2.g()
            }
            18 -> {
                com.applovin.exoplayer2.e.h.c_2.b()
            }
            19 -> {
                com.applovin.exoplayer2.e.i.a_2.b()
            }
            20 -> {
                ac.e()
            }
            21 -> {
                com.applovin.exoplayer2.e.i.c_2.b()
            }
            22 -> {
                com.applovin.exoplayer2.e.i.e_2.b()
            }
            23 -> {
                w_2.b()
            }
            24 -> {
                com.applovin.exoplayer2.e.j.a_2.d()
            }
            else -> {
                B_2.b()
            }
        }
    }

    override fun fromBundle(p0: Bundle): g_2 {
        // Only modes 10, 27 and 28 have their own factory. Any other mode, including those
        // createExtractors uses, falls to the last one.
        when (mode) {
            10 -> {
                return com.applovin.exoplayer2.b.d_2.b(p0)
            }
            27 -> {
                return com.applovin.exoplayer2.i.a_2.b(p0)
            }
            28 -> {
                return com.applovin.exoplayer2.j.c_2.c_3.d(p0)
            }
            else -> {
                return com.applovin.exoplayer2.j.c_2.e_2.b(p0)
            }
        }
    }

    override fun evaluate(p0: Int, p1: Int, p2: Int, p3: Int, p4: Int): Boolean {
        // Mode 15 is the only special case. Every other mode passes the same five arguments, in
        // the same order, to the g_2.c check.
        return when (mode) {
            15 -> {
                com.applovin.exoplayer2.e.f.d_2.f(p0, p1, p2, p3, p4)
            }
            else -> {
                com.applovin.exoplayer2.g.e.g_2.c(p0, p1, p2, p3, p4)
            }
        }
    }

    override fun invoke(p0: Any?, p1: m_2) {
        // p0 is cast without a check, so a null or any other type throws before the call. mode
        // plays no part here.
        com.applovin.exoplayer2.a.a_2.s(p0 as com.applovin.exoplayer2.a.b_2, p1)
    }

}
