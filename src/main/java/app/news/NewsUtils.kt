/*
 * Gathers app-wide helpers for the news client: background threads started on first use, JSON kept
 * in private files and SharedPreferences, the JSON payloads and parameter maps sent with events,
 * and per-process WebView data directories. Many methods read or write the shared AppGlobals.state
 * preferences and profile. getSetting and putSetting load the settings cache from the "settings"
 * preference on first use. logAnalyticsEvent is the hub for events: the logLogin and logMagazine
 * helpers build a map and pass it there, and common profile fields are added before it goes out.
 * readFileText feeds loadSocialBlacklist and loadSeenItemList, which fall back to fixed default
 * JSON when a file is missing or unparsable.
 */
package app.news

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.webkit.WebView
import app.callbacks.AppGlobals
import app.dispatch.DispatchRunnable
// The settings JSON lives in app.news.AppGlobals, which SettingsSyncTask saves.
import app.news.AppGlobals as SettingsCache
import com.flurry.sdk.CommonLibBridge
import com.flurry.sdk.Q1_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.SocialBlockList
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.KibanaRequest
import com.drasaren.news.utils.StorageUtils
import tracking.FlurrySupport
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object NewsUtils {

    /**
     * Runs the task on one shared background thread, which is started on the first call and kept
     * in AppCache.localDataHandler; later calls reuse it, so tasks posted here run one after
     * another in the order they were posted.
     */
    fun postToLocalThread(runnable: Runnable) {
        if (AppCache.localDataHandler == null) {
            val thread: HandlerThread = HandlerThread("LocalDataHandlerThread")
            thread.start()
            AppCache.localDataHandler = Handler(thread.looper)
        }
        AppCache.localDataHandler!!.post(runnable)
    }

    @JvmStatic
    fun saveGameCenterAccount(
        token: String?,
        username: String?,
        password: String?,
        syncCheck: String?,
    ) {
        // When every argument is null there is nothing to save, so no editor is opened.
        if (token == null && username == null && password == null && syncCheck == null) {
            return
        }

        val appState = AppGlobals.state
        // Each non-null value goes both to the preferences and to the in-memory gameCenterState,
        // which keeps the two in step.
        val editor: SharedPreferences.Editor = appState.preferences.edit()
        if (token != null) {
            editor.putString("sp-key-game-center-token", token)
            appState.appState.gameCenterState.token = token
        }
        // Password is written only together with username, so it is stored even when null whenever
        // a username is given, and passing only a password changes nothing.
        if (username != null) {
            editor.putString("sp-key-game-center-username", username)
            editor.putString("sp-key-game-center-password", password)
            appState.appState.gameCenterState.username = username
            appState.appState.gameCenterState.password = password
        }
        if (syncCheck != null) {
            editor.putString("sp-key-game-center-sync-check", syncCheck)
            appState.appState.gameCenterState.syncCheck = syncCheck
        }

        // apply writes to disk asynchronously; the in-memory state above is already updated before
        // it.
        editor.apply()
    }

    /**
     * Checks the WebView lock file under the app data directory; for example, suffix "_p" gives
     * app_webview_p/webview_data.lock. If a lock can be taken, no other process holds it and it is
     * released at once. If tryLock returns null, or opening or locking throws, the file is deleted
     * and an empty one is created in its place.
     */
    fun clearWebViewLock(context: Context, suffix: String) {
        val dir: File = File(context.dataDir.absolutePath + "/app_webview" + suffix + "/webview_data.lock")
        if (dir.exists()) {
            try {
                // use closes the file, and its channel with it, when the block ends.
                RandomAccessFile(dir, "rw").use { file ->
                    val lock: FileLock? = file.channel.tryLock()
                    if (lock != null) {
                        lock.close()
                    } else {
                        if (dir.delete()) {
                            try {
                                if (!dir.exists()) {
                                    dir.createNewFile()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val deleted: Boolean = if (dir.exists()) dir.delete() else false
                if (deleted) {
                    try {
                        if (!dir.exists()) {
                            dir.createNewFile()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun postStorageTask(
        context: Context,
        fileName: String,
        content: String,
        callback: StorageUtils.OnFinishedListener?,
    ) {
        // Wraps the write in a DispatchRunnable and queues it on the storage thread, which is
        // started on the first call and kept in storageHandler, so writes run in the order they
        // were posted.
        val runnable: Runnable = DispatchRunnable(fileName, context, content, callback, 2)
        if (storageHandler == null) {
            val thread: HandlerThread = HandlerThread("StorageUtilsThread")
            thread.start()
            storageHandler = Handler(thread.looper)
        }
        storageHandler!!.post(runnable)
    }

    /**
     * Shared handler for postStorageTask; it stays null until the first post.
     */
    var storageHandler: Handler? = null

    /**
     * Example: bytes 0x0A and 0xFF give "0a" and "ff". Masking with 0xff turns the signed byte -1
     * into 255, and a one-digit result gets a leading zero so each byte always takes exactly two
     * characters.
     */
    fun bytesToHex(hash: ByteArray): String {
        val hexString = StringBuilder()
        for (i in hash.indices) {
            val hex: String = Integer.toHexString(0xff and hash[i].toInt())
            if (hex.length == 1) hexString.append('0')
            hexString.append(hex)
        }
        return hexString.toString()
    }

    /**
     * A missing or unreadable file makes readFileText return "", which fails to parse, so the
     * default with empty comments and users lists is returned.
     */
    fun loadSocialBlacklist(context: Context?): JSONObject {
        return try {
            JSONObject(readFileText(context, "mb-news-social-blacklist.json"))
        } catch (e: JSONException) {
            val tmp: JSONObject = JSONObject("{\"comments\":[],\"users\":[]}")
            e.printStackTrace()
            tmp
        }
    }

    fun getSocialBlockList(context: Context?): SocialBlockList {
        // The parsed blacklist JSON is cached once in AppCache under the lock, but each call still
        // builds a fresh SocialBlockList from it with Gson.
        synchronized(AppCache.blacklistLock) {
            if (AppCache.socialBlacklist == null)
                AppCache.socialBlacklist = loadSocialBlacklist(context)
            try {
                return Gson().fromJson(
                    AppCache.socialBlacklist.toString(),
                    SocialBlockList::class.java
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return SocialBlockList()
        }
    }

    /**
     * History is one JSON object in preferences that maps each page to an array of strings. An
     * absent or unparsable preference starts from an empty object. A page not seen before gets an
     * empty array, which is saved back before the list is returned.
     */
    fun getBrowsedHistory(page: String?): List<*> {
        val appState = AppGlobals.state

        val string: String? =
            appState.preferences.getString("sp-key-browsed-history", "")
        var jarray: JSONArray?
        var jobj: JSONObject = JSONObject()
        try {
            jobj = JSONObject(string)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        jarray = jobj.optJSONArray(page)
        if (jarray == null) {
            jarray = JSONArray()
            // The new page is added to the stored history, so the other pages' history stays.
            val cache: JSONObject = jobj
            try {
                cache.put(page, jarray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            appState.preferences.edit()
                .putString("sp-key-browsed-history", cache.toString()).apply()
        }

        val typeToken: Type = StringListTypeToken().type
        return Gson().fromJson(
            jarray.toString(), typeToken
        )
    }

    /**
     * JSONObject.put with a null value leaves the key out, so a null itemInfo produces no itemInfo
     * field.
     */
    fun buildCouponClickInfo(itemInfo: String?): JSONObject {
        val obj: JSONObject = JSONObject()
        val appState = AppGlobals.state
        obj.put("tab", appState.appState.homeSettingsState.tab)
        obj.put("tabPage", appState.appState.homeSettingsState.tabPage)
        obj.put("clickType", "coupon")
        obj.put("itemInfo", itemInfo)
        return obj
    }

    /**
     * While the cache is empty it is loaded from the "settings" preference, so an empty cache is
     * reloaded on every call. A missing key returns a default by type: getSetting("x", "int")
     * gives 0, "float" gives 0f, "array" gives a new empty list and any other type gives "".
     */
    @JvmStatic
    fun getSetting(name: String?, type: String): Any {
        if (SettingsCache.settingsJson.length() == 0) {
            SettingsCache.settingsJson = JSONObject(
                AppGlobals.state.preferences.getString(
                    "settings",
                    JSONObject().toString()
                )
            )
        }
        if (SettingsCache.settingsJson.has(name)) {
            return SettingsCache.settingsJson.opt(name)
        }
        return when (type) {
            "array" -> ArrayList<Any>()
            "float" -> 0f
            "int" -> 0
            else -> ""
        }
    }

    /**
     * Returns null when the preference is empty, is not valid JSON, or is JSON other than an
     * object, because asJsonObject throws in that case and the catch absorbs it.
     */
    @JvmStatic
    fun getCouponSettings(): JsonObject? {
        val appState = AppGlobals.state
        val string: String? =
            appState.preferences.getString("sp-key-coupon-settings", "")
        if (!string!!.isEmpty())
           try {
               return JsonParser.parseString(string).asJsonObject
           } catch (e: Exception) {
               e.printStackTrace()
           }
        return null
    }

    @JvmStatic
    fun buildAppInfo(): JSONObject {
        val obj: JSONObject = JSONObject()
        // Seconds since the epoch, so onDay treats firstLaunch as seconds too.
        val ts = System.currentTimeMillis() / 1000

        obj.put("appId", "com.example.android.news_us")
        obj.put("appVersion", 302)
        val appState = AppGlobals.state
        obj.put("installedTime", appState.appState.profile.firstLaunch)
        obj.put("platform", "android")
        obj.put("uuid", appState.appState.profile.uuid)
        obj.put("locale", appState.appState.profile.locale)
        obj.put("groupId", appState.appState.profile.groupId)
        obj.put("firstLaunch", appState.appState.profile.firstLaunch)
        // Whole days since first launch: with firstLaunch 1000 and ts 173800, 172800 / 86400 gives
        // "2".
        obj.put("onDay", ((ts - appState.appState.profile.firstLaunch) / 86400).toString())
        return obj
    }

    @JvmStatic
    fun addNewsInfo(appInfo: JSONObject?, from: String, newsInfo: String?): JSONObject {
        var obj: JSONObject? = appInfo
        if (obj == null) obj = JSONObject()
        val appState = AppGlobals.state
        obj.put("tab", appState.appState.homeSettingsState.tab)
        obj.put("tabPage", appState.appState.homeSettingsState.tabPage)
        obj.put("inPage", "news")
        obj.put("from", from)
        obj.put("newsInfo", newsInfo)
        return obj
    }

    @JvmStatic
    fun getLauncherPackages(context: Context?): JSONArray {
        try {
            if (context == null) {
                return JSONArray()
            }
            val intent: Intent = Intent("android.intent.action.MAIN", null)
            intent.addCategory("android.intent.category.LAUNCHER")
            val apps: MutableList<ResolveInfo> =
                context.packageManager.queryIntentActivities(intent, 0)
            val packages: JSONArray = JSONArray()
            for (info: ResolveInfo in apps) {
                try {
                    packages.put(info.activityInfo.packageName)
                } catch (e: Exception) {
                }
            }
            return packages
        } catch (e: Exception) {
            return JSONArray()
        }
    }

    /**
     * Example: a value of 50%+off becomes 50%25%2Boff before decoding and decodes back to 50%+off.
     * URLDecoder alone would turn the + into a space and throw on the lone %.
     */
    fun getDecodedQueryParameter(uri: Uri, key: String?): String? {
        var value: String? = uri.getQueryParameter(key)
        if (value != null) {
            try {
                // escape lone '%' and '+' so they survive URL decoding
                value = value.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
                value = value.replace("\\+".toRegex(), "%2B")
                value =
                    URLDecoder.decode(value, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return value
    }

    /**
     * Hashes the UTF-8 bytes and returns 64 lowercase hex characters through bytesToHex; if the
     * algorithm or charset is unavailable it returns "" instead.
     */
    fun sha256(base: String?): String? {
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            val hash: ByteArray = digest.digest(base!!.toByteArray(charset("UTF-8")))

            return bytesToHex(hash)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun buildTitleIdMap(tags: JSONArray?): JSONObject {
        try {
            val obj: JSONObject = JSONObject()
            val len: Int = tags!!.length()
            for (i in 0 until len) {
                val json: String = tags.getString(i)
                obj.put(
                    JSONObject(json).opt("title")?.toString(),
                    JSONObject(json).opt("_id")?.toString()
                )
            }
            return obj
        } catch (e: Exception) {
            return JSONObject()
        }
    }

    @JvmStatic
    fun getOrCreateUuid(): String {
        val appState = AppGlobals.state
        var uuid: String? =
            appState.preferences.getString("sp-key-uuid", "")
        if (uuid!!.isEmpty()) {
            val ts: Long = Calendar.getInstance().timeInMillis
            uuid = UUID.randomUUID().toString().replace(" ".toRegex(), "") + "-" + ts
            appState.preferences.edit().putString("sp-key-uuid", uuid).apply()
        }
        return uuid
    }

    /**
     * WebView.setDataDirectorySuffix exists only from API 28 and must run before any WebView is
     * created in the process, so this belongs early in startup.
     */
    fun setupWebViewDataDirectory(context: Context) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                var suffix: String = ""
                // Finds this process's name by matching its pid against the running app processes.
                val pid: Int = Process.myPid()
                var processName: String? = null
                val processes: List<ActivityManager.RunningAppProcessInfo?>? =
                    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                if (processes != null) {
                    for (info: ActivityManager.RunningAppProcessInfo? in processes) {
                        if (info != null && info.pid == pid) {
                            processName = info.processName
                            break
                        }
                    }
                }
                // The main process has the package name as its process name and keeps the default
                // directory. Any other process gets its own directory: a process named pkg:web
                // uses app_webview_pkg:web. An unknown name falls back to the package name.
                if (!TextUtils.equals(context.packageName, processName)) {
                    val actualSuffix: String = if (TextUtils.isEmpty(processName)) {
                        context.packageName
                    } else {
                        processName.toString()
                    }
                    suffix = "_$actualSuffix"
                    WebView.setDataDirectorySuffix(actualSuffix)
                }
                // The suffix passed here carries the leading underscore used in the directory
                // name, while setDataDirectorySuffix gets the bare name.
                clearWebViewLock(context, suffix)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun logAnalyticsEvent(context: Context?, event: String?, map: MutableMap<String, *>?) {
        if (map != null)
            // Only events whose names contain one of these words are echoed to the verbose log,
            // and only when a map is given.
            if (event!!.contains("register") || event.contains("click") ||
                event.contains(
                    "like"
                ) || event.contains("Like") || event.contains("Comment") ||
                event.contains(
                    "reply"
                ) || event.contains("report") || event.contains("read")
            ) {
                Log.v("AnalyticOrg", "log $event $map")
            }
        // Callers pass maps of strings or of any values; the common fields below are added to it.
        @Suppress("UNCHECKED_CAST")
        var params: MutableMap<String, Any?> = (map ?: ArrayMap<String, Any?>()) as MutableMap<String, Any?>
        params["mobile"] = 2
        params["appId"] = "com.example.android.news_us"
        params["appVer"] = 302
        val appState = AppGlobals.state
        params["uuid"] = appState.appState.profile.uuid
        params["groupId"] = appState.appState.profile.groupId
        params["firstLaunch"] = appState.appState.profile.firstLaunch
        params["locale"] = appState.appState.profile.locale
        params["deviceId"] = appState.appState.profile.deviceId
        params["sessionCount"] = appState.appState.profile.sessionCount
        params["openTimeCount"] = appState.appState.profile.openTimeCount
        // The same whole-day count as buildAppInfo, but kept as a number rather than a string.
        params["onDay"] = (System.currentTimeMillis() / 1000 - appState.appState.profile.firstLaunch) / 86400
        val kibanaReq: KibanaRequest = KibanaRequest(event, params)
        ClientProxy.instance(appState.application as MbNewsApplication)
            .sendRequest(MbNewsRequest.KIBANA_LOG, kibanaReq)
        // Failures in the Flurry steps are caught here so the Firebase step below still runs.
        try {
            var sessionActive = false
            if (FlurrySupport.isAvailable()) {
                com.flurry.sdk.f.j()
                if (!com.flurry.sdk.f.k.get()) {
                    CommonLibBridge.log(2, "Invalid call to isSessionActive. Flurry is not initialized")
                } else {
                    sessionActive = Q1_2.a().k.n.get()
                }
            }
            if (sessionActive) {
                // Flurry receives only the app id and version, not the event's own parameters.
                val flurryParams: MutableMap<String, String> =
                    ArrayMap<String, String>()
                flurryParams["appId"] = "com.example.android.news_us"
                flurryParams["appVer"] = 302.toString()
                if (FlurrySupport.isAvailable()) {
                    if (event == null) {
                        CommonLibBridge.logError("String eventId passed to logEvent was null.")
                    } else {
                        com.flurry.sdk.f.j().i(event, 2, flurryParams, false, false)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Callers that pass no context, such as the magazine helpers, skip Firebase.
        if (context != null) {
            try {
                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                // toBundle keeps only the value types it handles, so values such as floats or
                // nulls are left out of the Firebase event.
                val bundle: Bundle = toBundle(params)
                firebaseAnalytics.logEvent(event!!, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Log.v("debug-trace", "$event/$params")
    }

    /**
     * Copies String, Int, Double, Long, Boolean and Char values; entries of any other type, and
     * null values, are skipped without error.
     */
    fun toBundle(map: MutableMap<String, Any?>): Bundle {
        val bundle: Bundle = Bundle()
        for (key: String in map.keys) {
            val value: Any? = map[key]
            if (value is String) {
                bundle.putString(key, value)
            } else if (value is Int) {
                bundle.putInt(key, value)
            } else if (value is Double) {
                bundle.putDouble(key, value)
            } else if (value is Long) {
                bundle.putLong(key, value)
            } else if (value is Boolean) {
                bundle.putBoolean(key, value)
            } else if (value is Char) {
                bundle.putChar(key, value)
            }
        }
        return bundle
    }

    @JvmStatic
    fun logLoginClose(context: Context?, from: String?, page: String?, fastPast: Boolean) {
        Log.v("Analytic", "logLoginClose $from $page $fastPast")
        val params: MutableMap<String, Any?> = ArrayMap<String, Any?>()
        params["page"] = page
        params["from"] = from
        params["fastpast"] = fastPast
        logAnalyticsEvent(context, "loginPageClose", params)
    }

    @JvmStatic
    fun logLoginReaction(
        context: Context?, from: String?, page: String?, inputEmail: String,
        reaction: String?, fastPast: Boolean,
    ) {
        Log.v(
            "Analytic",
            "logLoginReaction $from $page $fastPast $inputEmail $reaction"
        )
        val params: MutableMap<String, Any?> = ArrayMap<String, Any?>()
        params["page"] = page
        params["from"] = from
        params["email"] = inputEmail
        params["reaction"] = reaction
        params["fastpast"] = fastPast
        logAnalyticsEvent(context, "loginPageReaction", params)
    }

    @JvmStatic
    fun logLoginShow(context: Context?, from: String?, page: String?, email: String, fastPast: Boolean) {
        Log.v("Analytic", "logLoginShow $from $page $fastPast $email")
        val params: MutableMap<String, Any?> = ArrayMap<String, Any?>()
        params["page"] = page
        params["from"] = from
        params["email"] = email
        params["fastpast"] = fastPast
        logAnalyticsEvent(context, "loginPageShow", params)
    }

    @JvmStatic
    fun logMagazineSubscribe(id: String, title: String, from: String) {
        Log.v("Analytic", "logMagazineSubscribe $id $title $from")
        val params: MutableMap<String, Any?> = ArrayMap<String, Any?>()
        params["sourceId"] = id
        params["title"] = title
        params["from"] = from
        logAnalyticsEvent(null, "subscribeMagazine", params)
    }

    @JvmStatic
    fun logMagazineUnSubscribe(id: String, title: String, from: String) {
        Log.v("Analytic", "logMagazineUnSubscribe $id $title $from")
        val params: MutableMap<String, Any?> = ArrayMap<String, Any?>()
        params["sourceId"] = id
        params["title"] = title
        params["from"] = from
        logAnalyticsEvent(null, "unsubscribeMagazine", params)
    }

    /**
     * Falls back to an object with an empty items array when the file is missing or holds invalid
     * JSON.
     */
    fun loadSeenItemList(context: Context?): JSONObject {
        return try {
            JSONObject(readFileText(context, "mb-news-seenItemList.json"))
        } catch (e: JSONException) {
            val tmp: JSONObject = JSONObject("{\"items\":[]}")
            e.printStackTrace()
            tmp
        }
    }

    @JvmStatic
    fun readFileText(context: Context?, filename: String?): String {
        if (context == null) {
            return ""
        }
        try {
            val inputStream: InputStream? = context.openFileInput(filename)
            if (inputStream != null) {
                val inputStreamReader: InputStreamReader = InputStreamReader(inputStream)
                val bufferedReader: BufferedReader = BufferedReader(inputStreamReader)
                var receiveString: String?
                val stringBuilder = StringBuilder()
                while ((bufferedReader.readLine()
                        .also { receiveString = it }) != null
                ) {
                    stringBuilder.append("\n").append(receiveString)
                }

                inputStream.close()
                return stringBuilder.toString()
            }
        } catch (e: FileNotFoundException) {
            Log.e("debug-storage", "$filename not found/ $e")
        } catch (e: IOException) {
            Log.e("debug-storage", "$filename read failed/ $e")
        }
        return ""
    }

    /**
     * Appends a title only when the url has no title parameter yet, using ? or & as needed. With
     * title My Title, /p gives /p?title=My+Title, /p?a=1 gives /p?a=1&title=My+Title, and /p?
     * gives /p?title=My+Title. An empty title returns url unchanged.
     */
    fun appendTitleParam(url: String?, shareTitle: String): String? {
        if (shareTitle.isEmpty()) {
            return url
        }

        var key = "title"
        var value = shareTitle
        var ret: String? = url

        if (!url!!.contains("&title=") && !url.contains("?title=")) {
            try {
                key = URLEncoder.encode(key, "utf-8")
                value = URLEncoder.encode(value, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            if (!ret!!.contains("?")) {
                ret += "?"
            } else if (!ret.endsWith("?")) {
                ret += "&"
            }
            ret += "$key=$value"
        }

        return ret
    }

    /**
     * Updates the in-memory settings, loading them from preferences first when empty, then posts a
     * SettingsSyncTask. Handler() binds to the calling thread's Looper, so this must be called
     * from a thread that has one, such as the main thread.
     */
    fun putSetting(value: Any?, key: String) {
        if (SettingsCache.settingsJson.length() == 0) {
            SettingsCache.settingsJson = JSONObject(
                AppGlobals.state.preferences.getString(
                    "settings",
                    JSONObject().toString()
                )
            )
        }
        SettingsCache.settingsJson.put(key, value)
        SettingsCache.settingsJson.toString()
        Handler().post(SettingsSyncTask(1))
    }

    /** Parses an item's extra (JSON text) for the common lib's events; bad text gives {}. */
    @JvmStatic
    fun toMap(json: String?): JSONObject {
        return try {
            // A null string is parsed as empty text, so it also yields {}.
            JSONObject(json ?: "")
        } catch (e: JSONException) {
            JSONObject()
        }
    }
}
