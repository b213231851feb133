/*
 * Builds the status JSON sent with in-app ad requests, turns a received config JSON into native or
 * HTML ad parameters, and applies a received config. Status data comes from the preferences file
 * named by R.string.phiOn, the launcher activities on the device and SessionHelper. handleIaa
 * writes the setting id, last run count and last time into that same file, and buildStatusJson
 * later reads them back, so its output reflects the last handled config. handleIaa also keeps the
 * raw config in lastConfig, puts the parsed view into iaaState and passes a paired handler to the
 * listener.
 */
package app.iaa

import android.content.Context
import android.content.Intent
import android.util.Log
import app.delegate.TaggedDelegate
import app.iaa.html.HtmlIaaDialog
import app.iaa.html.HtmlIaaParameters
import app.iaa.nativeiaa.NativeIaaParameters
import app.iaa.nativeiaa.NativeIaaPresenter
import app.session.SessionHelper
import app.webbridge.UrlInterceptor
import app.webbridge.InstallTimeHolder
import com.drasaren.news.R
import com.google.firebase.messaging.p_2
import com.synelix.commonlib.iaa.AbstractIaa.IaaParameters
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object IaaHelper {
    /**
     * Set by handleIaa to the raw details before parsing, so it holds the config even when parsing
     * finds no usable parameters; stays null until a non-null config is handled.
     */
    var lastConfig: JSONObject? = null

    fun buildStatusJson(context: Context): JSONObject {
        val sharedPref = context.getSharedPreferences(context.getString(R.string.phiOn), Context.MODE_PRIVATE)
        val iaaHistoryJson = sharedPref.getString(context.getString(R.string.iaa_history_json_name), "")
        val lastIaaTime = sharedPref.getLong(context.getString(R.string.timeIAAKey), 0L)
        // The default of -1 means no id is stored, and the key is then left out of the status.
        val settingIaaId = sharedPref.getInt(context.getString(R.string.settingIaaId), -1)

        /*
        get all launcher apps and judge need-check apps if this device has or not
         */
        val installApps = JSONArray()
        // The "[]" default makes a missing key behave like an empty check list.
        val existCheckApps = sharedPref.getString(context.getString(R.string.existCheckInstallAppsKey), "[]")
        val launcherIntent = Intent(Intent.ACTION_MAIN, null)
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        var jsonExistCheckApps: JSONArray? = null
        try {
            jsonExistCheckApps = JSONArray(existCheckApps)
            val packageManager = context.packageManager
            // Launcher activities are queried once and rescanned for each check-list entry.
            val resolveInfoList = packageManager.queryIntentActivities(launcherIntent, 0)
            if (jsonExistCheckApps.length() > 0) {
                var i = 0
                // For each check-list entry, the first launcher activity whose processName matches
                // is recorded. Example: check list ["a","b"] with only "b" found gives
                // installedApps ["b"] and needCheckInstallAppsSize 2. A name listed twice is
                // recorded twice.
                while (i < jsonExistCheckApps.length()) {
                    for (info in resolveInfoList) {
                        val processName = info.activityInfo.processName
                        if (jsonExistCheckApps.getString(i) == processName) {
                            installApps.put(processName)
                            break
                        }
                    }
                    i++
                }
            }
        } catch (e: JSONException) {
            // If the stored list is not valid JSON, jsonExistCheckApps stays null, installedApps
            // stays empty and needCheckInstallAppsSize is omitted. The status is still built.
            e.printStackTrace()
        }
        val installedTime = InstallTimeHolder.installTime
        val runCount = sharedPref.getInt(context.getString(R.string.runCountKey), 0)
        val lastIAARunCount = sharedPref.getInt(context.getString(R.string.lastIAARunCountKey), 0)

        // Session entries come first in this insertion-ordered map, and any later put with the
        // same key replaces the session value.
        val map: MutableMap<Any?, Any?> = LinkedHashMap(SessionHelper.generateStatus(context))
        map["installedApps"] = installApps
        map["installedTime"] = installedTime
        if (jsonExistCheckApps != null) {
            map["needCheckInstallAppsSize"] = jsonExistCheckApps.length()
        }
        map["lastIAATime"] = lastIaaTime
        map["fewIAA"] = false
        // The history is added as the raw stored string, "" when absent, under a key whose name
        // comes from the resource string.
        map[context.getString(R.string.iaa_history_json_name)] = iaaHistoryJson
        map["runCount"] = runCount
        map["lastIAARunCount"] = lastIAARunCount
        if (settingIaaId >= 0) {
            map["settingIaaId"] = settingIaaId
        }
        return JSONObject(map)
    }

    /**
     * Native parameters need seven non-blank string fields. If any one is blank, the config falls
     * through to the HTML check. The trim removes spaces and control characters. Returns null when
     * neither form is complete.
     */
    fun parseIaaParameters(jsonObject: JSONObject, context: Context): IaaParameters? {
        val imageUrl = jsonObject.optString(context.getString(R.string.iaa_imageUrl))
        if (imageUrl.trim { it <= ' ' }.isNotEmpty()) {
            val acceptBtnText = jsonObject.optString(context.getString(R.string.iaa_acceptBtnText))
            if (acceptBtnText.trim { it <= ' ' }.isNotEmpty()) {
                val acceptBtnTextColor = jsonObject.optString(context.getString(R.string.iaa_acceptBtnTextColor))
                if (acceptBtnTextColor.trim { it <= ' ' }.isNotEmpty()) {
                    val acceptBtnBgColor = jsonObject.optString(context.getString(R.string.iaa_acceptBtnBgColor))
                    if (acceptBtnBgColor.trim { it <= ' ' }.isNotEmpty()) {
                        val cancelBtnTextColor = jsonObject.optString(context.getString(R.string.iaa_cancelBtnTextColor))
                        if (cancelBtnTextColor.trim { it <= ' ' }.isNotEmpty()) {
                            val cancelBtnBgColor = jsonObject.optString(context.getString(R.string.iaa_cancelBtnBgColor))
                            if (cancelBtnBgColor.trim { it <= ' ' }.isNotEmpty()) {
                                val marketUrl = jsonObject.optString(context.getString(R.string.iaa_marketUrl))
                                if (marketUrl.trim { it <= ' ' }.isNotEmpty()) {
                                    // Null when the key is absent, so a present but empty value
                                    // stays distinguishable.
                                    val acceptBtnTextStyle =
                                        if (jsonObject.has(context.getString(R.string.iaa_acceptBtnTextStyle))
                                        ) jsonObject.optString(context.getString(R.string.iaa_acceptBtnTextStyle)) else null
                                    // Defaults are 0 for titleId and -1 for buttonTitleId when the
                                    // keys are missing.
                                    val titleId = jsonObject.optInt(context.getString(R.string.titleIdKey), 0)
                                    val buttonTitleId = jsonObject.optInt(context.getString(R.string.buttonTitleIdKey), -1)

                                    // The tracking strings are copied as-is and default to "" when
                                    // absent.
                                    val trackingOptionParams =
                                        p_2()
                                    trackingOptionParams.c = jsonObject.optString(context.getString(R.string.trackingIdKey))
                                    trackingOptionParams.d = jsonObject.optString(context.getString(R.string.iaaTrackingCategoryKey))
                                    trackingOptionParams.e = jsonObject.optString(context.getString(R.string.iaaTrackingLabelKey))
                                    trackingOptionParams.f_3 = jsonObject.optString(context.getString(R.string.phiIdKey))


                                    // showInSmartDisplay defaults to false.
                                    return NativeIaaParameters(
                                        imageUrl, acceptBtnText, acceptBtnTextColor, acceptBtnBgColor, cancelBtnTextColor, cancelBtnBgColor, marketUrl, acceptBtnTextStyle, titleId, buttonTitleId,
                                        jsonObject.optBoolean(context.getString(R.string.showInSmartDisplayKey), false), trackingOptionParams
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // check if html iaa details exist, return HtmlIaa's param, else return null
        val settingIaaTitle = jsonObject.optString(context.getString(R.string.iaa_settingIaaTitle))
        // The title is only trimmed for this check and is passed on untrimmed, while the url is
        // passed on trimmed.
        if (settingIaaTitle.trim { it <= ' ' }.isNotEmpty()) {
            val url =
                jsonObject.optString(context.getString(R.string.iaa_url)).trim { it <= ' ' }
            if (url.isNotEmpty()) {
                val headerTextColorKey = context.getString(R.string.iaa_headerTextColor)
                // Each header colour is null when its key is absent.
                val headerTextColor = if (jsonObject.has(headerTextColorKey)) jsonObject.optString(headerTextColorKey) else null
                val headerBgColorKey = context.getString(R.string.iaa_headerBgColor)
                val headerBgColor = if (jsonObject.has(headerBgColorKey)) jsonObject.optString(headerBgColorKey) else null
                val headerCloseBtnColorKey = context.getString(R.string.iaa_headerCloseBtnColor)
                val headerCloseBtnColor = if (jsonObject.has(headerCloseBtnColorKey)) jsonObject.optString(headerCloseBtnColorKey) else null
                return HtmlIaaParameters(
                    url,
                    settingIaaTitle,
                    headerTextColor,
                    headerBgColor,
                    headerCloseBtnColor
                )
            }
        }
        // not supported parameters
        return null
    }

    @JvmField
    val iaaState = TaggedDelegate(8, false)

    /**
     * A null config is ignored completely: nothing is written, and lastConfig and iaaState are
     * left unchanged.
     */
    fun handleIaa(context: Context, iaaDetails: JSONObject?, listener: UrlInterceptor) {
        if (iaaDetails == null) return

        // remember the setting IAA id
        val settings = context.getSharedPreferences(context.getString(R.string.phiOn), Context.MODE_PRIVATE)
        val editor = settings.edit()
        // Every non-null config overwrites the stored id. A missing key stores -1, which
        // buildStatusJson then leaves out.
        val settingIaaId = iaaDetails.optInt(context.getString(R.string.settingIaaIdKey), -1)
        editor.putInt(context.getString(R.string.settingIaaId), settingIaaId)
        editor.apply()

        // This reopens the same preferences file with a second editor, so the id above is applied
        // before these values.
        val prefs = context.getSharedPreferences(context.getString(R.string.phiOn), Context.MODE_PRIVATE)
        val editPrefs = prefs.edit()
        val type = iaaDetails.optString(context.getString(R.string.iaa_type))
        // remember run count and time of this IAA when the type matches
        if (context.getString(R.string.clearKey) == type) {
            val lastIAATime = System.currentTimeMillis()
            editPrefs.putInt(context.getString(R.string.lastIAARunCountKey), prefs.getInt(context.getString(R.string.runCountKey), 0))
            editPrefs.putLong(context.getString(R.string.timeIAAKey), lastIAATime)
        }
        editPrefs.apply()
        // keep last config in memory
        lastConfig = iaaDetails

        // parse iaa parameters, support native & html
        val parameters = parseIaaParameters(iaaDetails, context)

        // create view and details by parameters
        val iaa = parameters?.let {
            // Any other IaaParameters subtype maps to null. Null parameters skip the let block.
            // Both cases end up as Pair(null, null).
            when (it) {
                is NativeIaaParameters -> {
                    // A new FallbackHandler is created for every handled config.
                    NativeIaaPresenter(params = it)  to FallbackHandler()
                }
                is HtmlIaaParameters -> {
                    HtmlIaaDialog(it) to FallbackHandler()
                }
                else -> null
            }
        } ?: Pair(null, null)

        // update current view and hand the details to the listener
        val view = iaa.first
        val details = iaa.second

        // A null view is also stored, which replaces any earlier view, and the listener still
        // receives the null details.
        iaaState.value = view
        listener.onIaaDetails(details)
        // The error is logged only after the state and the listener have already been updated.
        if (view == null){
            Log.e("IaaManager", "handleIaa without valid iaa parameters, jsonObject = $iaaDetails")
        }
    }
}
