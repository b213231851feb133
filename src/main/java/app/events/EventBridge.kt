/*
 * Routes many unrelated callback interfaces through one class: each constructor picks an integer
 * kind and fills target with the state that role needs, and each method casts target to the type
 * its own role expects. A method whose cast does not match the instance's target fails with a
 * ClassCastException. The roles include a Volley delivery over a Handler, an OkHttp task-runner
 * backend backed by a thread pool, Glide loader factories, a Crashlytics breadcrumb receiver whose
 * handler is set after construction, one-way Binder calls, and a JSON command handler that answers
 * setup requests. The companion holds one shared volatile instance and the helper that turns an
 * analytics event into JSON.
 */
package app.events

import android.content.ContentResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.util.Log
import binder.BaseProxy
import binder.ProvidedComponent
import clientbase.BaseClient
import clientbase.ParcelableRequest
import com.android.volley.ExecutorDelivery
import com.android.volley.Request
import com.android.volley.ResponseDelivery
import com.android.volley.VolleyError
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.bumptech.glide.load.model.DataUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UriLoader
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory
import com.bumptech.glide.manager.RequestManagerTreeNode
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.flurry.sdk.CommonLibBridge
import com.flurry.sdk.Y_2
import com.flurry.sdk.de.b
import com.flurry.sdk.dr
import com.flurry.sdk.fr
import com.flurry.sdk.t_2
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.Api.Client
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.internal.BaseImplementation
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.s_2
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.common.wrappers.InstantApps
import com.google.android.gms.internal.ads.zzcgh
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.assetpacks.internal.`as`
import com.google.android.play.core.assetpacks.x_2
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.gson.internal.ObjectConstructor
import com.drasaren.news.MainActivity
import com.synelix.commonlib.CommonLib.MessageCallback
import common.CommonValues
import core.LocationStore
import core.ServiceLocator
import core.SetupCallback
import app.delegate.TaggedDelegate
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.concurrent.TaskRunner.Backend
import okhttp3.internal.connection.RealConnectionPool
import org.json.JSONException
import org.json.JSONObject
import parcels.ParcelSupport
import remote.RemoteClient
import remote.RemoteServiceProxy
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import support.BannerAdapter
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

// `kind` selects which of the merged roles an instance plays; `target` holds that role's state.
class EventBridge(@JvmField var target:Any?, @JvmField val kind: Int) : `as`, Backend , MessageCallback ,
    zzcgh, AnalyticsEventReceiver , BreadcrumbSource,
    CustomEventBannerListener, ResponseDelivery, RequestManagerTreeNode , b , dr,
    fr , ObjectConstructor<Any?>, ModelLoaderFactory<Any?, Any?>, LocalUriFetcherFactory<Any?> ,
    RemoteCall<Any?, Any?>, Callback<Any?>{

    /**
     * Kind 3, used by execute(): with zero core threads, an unbounded maximum and a
     * SynchronousQueue, tasks never wait in a queue, so each task goes to an idle thread or a new
     * one, and idle threads end after 60 seconds.
     */
    constructor(threadFactory: ThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory),
        3
    )
    /**
     * Kind 4: the activity is not stored, and the callback becomes target for handleCommands to
     * cast back to SetupCallback.
     */
    constructor(activity: MainActivity, callback: SetupCallback) : this(callback,4)
    /**
     * Kind 10: target is an ExecutorDelivery posting onto the handler, and the three post methods
     * forward to it.
     */
    constructor(handler:Handler):this(ExecutorDelivery(handler),10)

    /**
     * target starts null and is then set by kind. Kind 7 leaves it null, and any kind not listed
     * here, including 3, 4 and 10, gets a HashSet, which is the type snapshotSet expects.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            2 -> {
                val unit = TimeUnit.MINUTES
                // Holds at most 5 idle connections, each kept for up to 5 minutes.
                target = RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, unit)
            }
            6 -> {
                target = ConcurrentHashMap<Any, Any>()
                AtomicInteger(0)
            }
            7 -> {
            }
            // The weak keys let members drop out once nothing else references them, and the
            // synchronized wrapper serializes access from several threads.
            16 -> target = Collections.synchronizedSet(
                Collections.newSetFromMap(
                    WeakHashMap<Any, Boolean>()
                )
            )
            // Caches up to 500 entries. build(multiFactory) hands this cache to HttpGlideUrlLoader
            // for kind 19.
            19 -> target = ModelCache<GlideUrl, GlideUrl>(500)
            21 -> target = TaggedDelegate(22)
            25 -> target = ArrayList<Any?>()
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Returns a new ProvidedComponent on every call. target must be an x_2 whose d, followed
     * twice, is a Context, or a cast throws first.
     */
    override fun a(): Any {
        val context = ((target as x_2).d as x_2).d as Context
        val component = ProvidedComponent()
        context.packageName
        return component
    }

    /**
     * Same-process callers are judged by whether this app is itself an instant app. Other callers
     * are judged on Android O and later by the package name of their UID. Before O, or when the
     * UID has no name, the answer is false.
     */
    fun getInstantCallerTrusted(): Boolean {
        val callingUid = Binder.getCallingUid()
        val myUid = android.os.Process.myUid()
        val context = target as Context
        if (callingUid == myUid) {
            return InstantApps.isInstantApp(context)
        }
        if (PlatformVersion.isAtLeastO()) {
            val nameForUid = context.packageManager.getNameForUid(Binder.getCallingUid())
            if (nameForUid != null) {
                return context.packageManager.isInstantApp(nameForUid)
            }
        }
        return false

    }

    /**
     * target must be a Constructor of a class with a no-argument constructor. An exception the
     * constructor itself throws is unwrapped and rethrown as the cause of a RuntimeException with
     * a message such as "Failed to invoke public Foo() with no args".
     */
    override fun construct(): Any? {
        val constructor = target  as Constructor<*>
        try{
            return constructor.newInstance()
        }catch (e: InstantiationException){
            throw RuntimeException("Failed to invoke $constructor with no args", e);
        } catch (e: InvocationTargetException) {
            // Constructor threw an exception
            throw RuntimeException("Failed to invoke $constructor with no args", e.targetException);
        } catch (e: IllegalAccessException) {
            // Because AssertionError is an Error, a caller that catches only Exception does not
            // catch it.
            throw AssertionError(e)
        }
    }

    override fun f(value:Int) {
    }

    /**
     * The flag is ignored. A0 is called only when the banner adapter currently has a webView.
     */
    override fun g(flag: Boolean) {
        val webView = (target as BannerAdapter).webView
        if (webView != null) {
            webView.A0()
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packagingAppId:String): PackageInfo {
        return (target as Context).packageManager.getPackageInfo(packagingAppId, flags)
    }
    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo2(flags: Int, packagingAppId: String): ApplicationInfo {
        return (target as Context).packageManager.getApplicationInfo(packagingAppId, flags)
    }

    fun zah(result: ConnectionResult, api: Api<*>, flag: Boolean) {
    }

    fun zag(bundle: Bundle?) {
    }

    /** Calls made before the client has connected wait, unrun. */
    fun <A : Api.AnyClient, R : Result, T : BaseImplementation.ApiMethodImpl<R, A>> zaa(call: T): T {
        // Hands back the very object it received, without running it.
        return call
    }

    fun <A : Api.AnyClient, T : BaseImplementation.ApiMethodImpl<out Result, A>> zab(call: T): T {
        // Always throws, whatever call it is given.
        throw IllegalStateException("GoogleApiClient is not connected yet.")
    }

    fun zai(cause: Int) {
    }

    fun zaj(): Boolean {
        return true
    }

    /**
     * The whole swap runs under c's lock, and the finally block releases the lock even if building
     * or starting the new s_2 throws. signalAll on d runs while the lock is still held, after i()
     * has run on the new m.
     */
    fun zae() {
        val registered = target as com.google.android.gms.common.api.internal.x_2;
        registered.c.lock()
        try {
            registered.m =
                s_2(registered, registered.j, registered.k, registered.f, registered.l,registered.c, registered.e)
            registered.m.i()
            registered.d.signalAll()
        } finally {
            registered.c.unlock()
        }
    }

    /**
     * Writes the element count as an int, then each element through the Y_2 in target. A list of 3
     * gives the int 3 followed by three encodings, and a null list gives just 0.
     */
    override fun e(stream: OutputStream?, value: Any?) {
        val arrayData = value as List<*>?
        val valueDataOutputStream: DataOutputStream = com.flurry.sdk.s_2(stream, 3)
        val numElements = if (arrayData != null) arrayData.size else 0
        valueDataOutputStream.writeInt(numElements)
        for (i in 0 until numElements) {
            (target as Y_2).e(stream, arrayData?.get(i))
        }
        valueDataOutputStream.flush()
    }

    /**
     * Must read in the same order e writes: count first, then exactly that many elements decoded
     * by the same Y_2.
     */
    override fun h(stream: InputStream?): Any? {
        val valueDataInputStream = t_2(stream, 3)
        val numElements = valueDataInputStream.readInt()
        val result = ArrayList<Any?>(numElements)
        for (i in 0 until numElements) {
            result.add((target as Y_2).h(stream))
        }
        return result
    }

    /**
     * Every client in h is disconnected, and then o.r is reset to an empty set.
     */
    fun zad() {

        val unregistered =  target as com.google.android.gms.common.api.internal.x_2
        for (item in unregistered.h.values as Collection<Client>) {
            item.disconnect()
        }
        unregistered.o.r = Collections.emptySet()
    }

    /**
     * Events are dropped until registerBreadcrumbHandler registers a handler. A serialization
     * failure is logged, not rethrown.
     */
    override fun onEvent(event: String, bundle: Bundle) {
        // The nullable cast lets a null target through, so nothing runs until a handler has been
        // registered.
        val breadcrumbHandler: BreadcrumbHandler? = target as BreadcrumbHandler?
        if (breadcrumbHandler != null) {
            try {
                // For event "purchase" with bundle {value=5}, the breadcrumb is
                // $A$:{"name":"purchase","parameters":{"value":5}}.
                breadcrumbHandler.handleBreadcrumb("\$A\$:" + eventToJson(bundle, event))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun build(uri: Uri): DataFetcher<Any?> {
        // target must be a ContentResolver. For kind 20, UriLoader calls this with each content
        // URI.
        return StreamLocalUriFetcher(target as ContentResolver, uri) as DataFetcher<Any?>
    }

    override fun l(): Boolean {
        return true
    }

    /**
     * Kind 19 loads http URLs through its model cache, kind 20 content URIs through this factory,
     * and the other kinds data: URLs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Any?, Any?> {
       return when(kind){
            19-> HttpGlideUrlLoader(target as ModelCache<GlideUrl, GlideUrl>)
            // Passes this instance as the fetcher factory, so build(uri) runs with this same
            // target.
            20-> UriLoader(this)
            else-> DataUrlLoader.StreamFactory<Any?>().build(multiFactory)
        } as ModelLoader<Any?, Any?>
    }

    override fun teardown() {
    }

    override fun onFailure(call: Call<Any?>?, t: Throwable?) {
        // Both retrofit callbacks hand target, cast to retrofit2.d_2, to a_2 together with the
        // failure or the response.
        com.google.android.material.datepicker.a_2.i(target as retrofit2.d_2, t)
    }


    override fun onResponse(call: Call<Any?>?, response: Response<Any?>?) {
        com.google.android.material.datepicker.a_2.j(target as retrofit2.d_2, response)
    }

    /**
     * client must be a RemoteClient whose service is a RemoteServiceProxy, and source must be a
     * TaskCompletionSource.
     */
    override fun accept(client: Any, source: Any) {
        val remoteClient: BaseClient = client as RemoteClient
        val completion = source as TaskCompletionSource<Any?>
        val task: BaseProxy = remoteClient.getService() as RemoteServiceProxy
        val req = Parcel.obtain()
        req.writeInterfaceToken(task.descriptor);
        val marker = ParcelSupport.flags
        val request: ParcelableRequest? = target as ParcelableRequest?;
        // A leading 0 or 1 tells the receiver whether a request follows, so a null target is sent
        // as just the 0.
        if (request == null) {
            req.writeInt(0);
        }
        else {
            req.writeInt(1);
            request.writeToParcel(req, 0);
        }
        try {
            // One-way transaction
            task.remote.transact(1, req, null, 1);
        }
        finally {
            // The parcel is recycled even when transact throws, and the task then gets no result.
            req.recycle();
        }
        // The null result is set only after transact has returned.
        completion.setResult(null);
    }

    override fun toString(): String {
        return when (kind) {
            // For kind 11 this gives the default text followed by {fragment=…}, with the
            // fragment's own toString inside.
            11 -> super.toString() + "{fragment=" + target as SupportRequestManagerFragment + "}"
            else -> super.toString()
        }
    }

    /**
     * The handler stored here is the one onEvent() later reads from target.
     */
    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) {
        // Passing null clears the handler, so onEvent drops events again.
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }
    /**
     * Kind 3: each runnable goes to the pool built by the ThreadFactory constructor.
     */
    override fun execute(runnable: Runnable) {
    (target as ThreadPoolExecutor).execute(runnable)
    }

    override fun beforeTask(taskRunner: TaskRunner) {
    }

    override fun nanoTime(): Long = System.nanoTime()

    /**
     * The caller must already hold taskRunner's monitor, or notify throws
     * IllegalMonitorStateException. It wakes one waiter.
     */
    override fun coordinatorNotify(taskRunner: TaskRunner) {
        (taskRunner as Object).notify()
    }

    /** Waits on the runner's lock for up to nanos nanoseconds. */
    override fun coordinatorWait(taskRunner: TaskRunner, nanos: Long) {
        // Splits nanos into the two arguments of Object.wait. For 2,500,000 ns that gives wait(2,
        // 500000).
        val ms = nanos / 1_000_000L
        val ns = nanos - ms * 1_000_000L
        // The test is true only when nanos is positive. Zero or a negative value returns at once,
        // because wait(0, 0) would wait without limit.
        if (ms > 0L || nanos > 0L) {
            (taskRunner as Object).wait(ms, ns.toInt())
        }
    }

    /**
     * Responses and errors go to the request's listeners on the handler's thread (kind 10, an
     * ExecutorDelivery on it). An error is not marked as delivered; only postResponse marks it.
     */
    override fun postError(request: Request<*>, error: VolleyError) {
        (target as ExecutorDelivery).postError(request, error)
    }

    override fun postResponse(request: Request<*>, response: com.android.volley.Response<*>) {
        (target as ExecutorDelivery).postResponse(request, response)
    }

    /**
     * Volley runs the runnable after delivering the response, on the same executor.
     */
    override fun postResponse(request: Request<*>, response: com.android.volley.Response<*>, runnable: Runnable?) {
        (target as ExecutorDelivery).postResponse(request, response, runnable)
    }

    /** Kind 11: the request managers below its fragment. */
    override fun getDescendants(): Set<RequestManager> {
        // Kind 11: the answer comes from the fragment's own tree node.
        return (target as SupportRequestManagerFragment).requestManagerTreeNode.descendants
    }

    /**
     * Locks the set only while the view is created. The result is a read-only view, not a copy, so
     * later changes to the set show through it.
     */
    fun snapshotSet(): Set<Any?> {
        synchronized (target as HashSet<Any?>) {
            return Collections.unmodifiableSet(target as HashSet<Any?>)
        }
    }

    /**
     * jsonData must not be null; the !! throws before the loop and outside its try. Each top-level
     * key gets its own try, so one bad command is logged and the rest still run. Keys that match
     * no branch are ignored.
     */
    fun handleCommands(jsonData:JSONObject?){
        val jsonObject = jsonData
        val cb = target as SetupCallback
        for (name in jsonObject!!.keys()) {
            try {
                // Each requested key is answered from commonExtra, the location store, or an int
                // lookup in CommonValues. The answer is passed to CommonLibBridge.sendAppMessage along with setupFinish
                // set to true.
                if (name == "setup") {
                val response = JSONObject()
                // Expects an array of names, for example {"setup":["commonExtra","score"]}, which
                // answers with {"commonExtra":…,"score":<int lookup for "score">}.
                val keysToCommon = jsonObject.getJSONArray(name)
                for (i in 0 until keysToCommon.length()) {
                    val keyToCommon = keysToCommon.getString(i)
                    if (keyToCommon == "commonExtra")
                        response.put(keyToCommon, CommonValues.commonExtra())
                    else if (keyToCommon == "userLocation")
                        response.put(keyToCommon, (ServiceLocator.instance.locationStore as LocationStore).state.userLocation)
                    else
                        response.put(keyToCommon, CommonValues.getValue(keyToCommon!!, "int"))
                }
                CommonLibBridge.sendAppMessage(response, JSONObject().put("setupFinish", true))
            } else if (name == "setupFinish") {
                // Invokes the callback with true whatever value the key carries.
                cb.invoke(true)
            } else if (name == "setConstant") {
                    // Expects an array of objects. Each name and value pair is passed to
                    // setConstant with the value first and the name second.
                    val variablesJsonArray = jsonObject.getJSONArray(name)
                    for (j in 0 until variablesJsonArray.length()) {
                        val variableObj = variablesJsonArray.getJSONObject(j)
                        for (entry in variableObj.keys()) {
                            // opt returns null only for a missing key, and a key from keys()
                            // always exists. A JSON null arrives as JSONObject.NULL, which is not
                            // null.
                            val entryObj = variableObj.opt(entry)!!
                            CommonValues.setConstant(entryObj,entry)
                            }
                    }
                }else if (name == "update") {
                    // Same as setConstant, but for a single object instead of an array of them.
                    val variableObj = jsonObject.getJSONObject(name)
                    for (entry in variableObj.keys()) {
                        val entryObj = variableObj.opt(entry)!!
                        CommonValues.setConstant(entryObj,entry)
                    }
                }else if (name == "log") {
                    Log.d("dev_com", "[CommonLibUtils]Log:${jsonObject[name]}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is seen by others. Nothing in this class
         * assigns it.
         */
        @Volatile
        @JvmField
        var instance: EventBridge? = null

        @JvmStatic
        @Throws(JSONException::class)
        fun eventToJson(eventParams: Bundle?, name: String?): String {
            val breadcrumbContent = JSONObject()
            val eventParameters = JSONObject()
            for (paramName in eventParams!!.keySet()) {
                eventParameters.put(paramName, eventParams[paramName])
            }
            breadcrumbContent.put("name", name)
            breadcrumbContent.put("parameters", eventParameters)
            return breadcrumbContent.toString()
        }
    }

}
