/*
 * Handles the two options of a comment's report dialog, chosen by the constructor's type. Type 0
 * appends the comment id to the shared social blacklist and writes the whole blacklist to storage.
 * It then records trace data on the fragment and sends a report request carrying the reason. Any
 * other type posts a BackgroundTask with the reason to the local thread. Both branches pass a
 * CommentFragmentObserver built on the same fragment as their callback.
 */
package app.comment

import android.util.Log
import app.callbacks.AppGlobals
import app.news.AppCache
import app.news.BackgroundTask
import app.news.NewsUtils
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.request.MbNewsRequest
import com.drasaren.news.protocal.request.SocialCommentRequest
import com.drasaren.news.ui.social.CommentFragment
import app.storage.FileWriteCallback
import org.json.JSONArray
import org.json.JSONException

/**
 * Implements a two-argument function type so an instance can be assigned straight to a dialog
 * option; type 0 takes the report path and every other value takes the background path.
 */
class CommentActionCallback(private val fragment: CommentFragment, private val type: Int) : (String, String) -> Unit {
    override fun invoke(commentId: String, reason: String) {
        when (type) {
            0 -> {
                Log.d("ann_de", "[CommentFragment]ReportMainDialog onReportWithComment $commentId $reason")
                // The let receiver is not referenced inside the block; it only scopes the work.
                AppCache.localDataHandler.let {
                    // requireContext throws if the fragment is no longer attached, so this path
                    // needs an attached fragment.
                    val context = fragment.requireContext()
                    val callback = CommentFragmentObserver(fragment, 8)

                    // The whole blacklist update runs under the cache lock
                    synchronized(AppCache.blacklistLock) {
                        // The blacklist is loaded from storage only on first use; later reports
                        // append to the same cached object.
                        if (AppCache.socialBlacklist == null) {
                            AppCache.socialBlacklist = NewsUtils.loadSocialBlacklist(context)
                        }
                        AppCache.socialBlacklist!!.let { blacklist ->

                            val comments = blacklist.optJSONArray("comments") ?: JSONArray().let { array ->

                                try {
                                    blacklist.put("comments", array)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                array
                            }

                            // Ids are not checked for duplicates, so reporting one comment twice
                            // stores its id twice.
                            comments.put(commentId)
                            if (blacklist.length() > 0) {
                                // The whole serialized blacklist is handed to the storage task, so
                                // each report rewrites the file with every stored id.
                                NewsUtils.postStorageTask(
                                    context,
                                    "mb-news-social-blacklist.json",
                                    blacklist.toString(),
                                    FileWriteCallback(callback, 7)
                                )
                            }
                        }
                    }
                }

                fragment.tracePathname = "reportComment"
                fragment.traceParams["commentId"] = commentId

                // reportReason is set after construction, because the constructor's two empty
                // strings do not carry it.
                SocialCommentRequest(
                    SocialCommentRequest.REPORT_COMMENT, fragment.newsId, commentId, "", "", fragment
                ).also { req ->
                    req.reportReason = reason
                    ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).sendRequest(MbNewsRequest.REPORT_COMMENT, req)
                }
            }
            else -> {
                AppCache.localDataHandler.let {
                    val context = fragment.requireContext()
                    val callback = CommentFragmentObserver(fragment, 9)
                    // In this branch the reason string goes to the task and the comment id is not
                    // used.
                    BackgroundTask(context, reason, 0, callback).also {
                        NewsUtils.postToLocalThread(it)
                    }
                }
            }
        }
    }
}
