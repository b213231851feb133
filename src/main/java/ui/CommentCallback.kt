package ui

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.callbacks.AppGlobals
import app.events.LikeChangedEvent
import app.news.LoginState
import app.news.SocialUtils
import com.drasaren.news.MbNewsApplication
import com.drasaren.news.protocal.ClientProxy
import com.drasaren.news.protocal.model.MagazineVectorItem
import com.drasaren.news.protocal.model.MediaVectorItem
import com.drasaren.news.protocal.model.UserLikeActionCache
import com.drasaren.news.protocal.model.VectorItem
import com.drasaren.news.protocal.request.SocialCommentLikeRequest
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import com.drasaren.news.ui.onboarding.OnboardingActivity
import com.drasaren.news.ui.onboarding.OnboardingBottomSheetDialog
import com.drasaren.news.ui.social.UserInfoSettingFragment
import com.drasaren.news.ui.vector.view.holder.CarouselMediaViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * The comment counter of a feed card (media row, carousel card, magazine row). Kind 0 is the comment button: it
 * opens the article with its comments. Kind 1 is a like by a user who cannot like yet: it opens the login sheet,
 * or the profile sheet for a user without a handle. Kind 2 (carousel cards) takes the new like state: it records
 * the like, tells the other cards and sends it (806 like, 807 cancel).
 */
class CommentCallback private constructor(
    val holder: CarouselMediaViewHolder?,
    val item: VectorItem,
    val context: Context,
    val kind: Int,
) : View.OnClickListener, (Any?) -> Any? {

    constructor(holder: CarouselMediaViewHolder, item: MediaVectorItem, kind: Int) : this(holder, item, holder.context, kind)

    constructor(item: VectorItem, context: Context, kind: Int) : this(null, item, context, kind)

    override fun onClick(view: View?) {
        invoke(null)
    }

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val dialog = if (item is MagazineVectorItem) {
                    WebDialogFragment.pendingSource = "magazine"
                    WebDialogFragment.pendingMagazineItem = item
                    WebDialogFragment.newInstanceWithAction(item.appearance.mainTitle, item.actionURL, OPEN_COMMENT)
                } else {
                    WebDialogFragment.pendingSource = "home"
                    WebDialogFragment.newInstanceFromMedia(item as MediaVectorItem, OPEN_COMMENT)
                }
                dialog.show((context as FragmentActivity).supportFragmentManager, "InAppWeb")
            }
            1 -> {
                OnboardingActivity.pageSource = "like_news"
                val fragmentManager = (context as FragmentActivity).supportFragmentManager
                if (SocialUtils.getLoginState() == LoginState.USER_NOT_LOGIN) {
                    val newsId = if (item is MagazineVectorItem) item.comment.src.news else (item as MediaVectorItem).ref
                    OnboardingBottomSheetDialog(newsId).show(fragmentManager, "OnboardingBottomSheetDialog")
                } else {
                    UserInfoSettingFragment { }.show(fragmentManager, "UserInfoSettingFragment")
                }
            }
            else -> {
                val liked = value as Boolean
                val media = item as MediaVectorItem
                val cardHolder = holder!!
                val prefs = AppGlobals.state.preferences
                cardHolder.eventName = if (liked) "likeNews" else "cancelLikeNews"
                cardHolder.params["handle"] = prefs.getString("sp-key-user-handle", "")
                cardHolder.params["newsId"] = media.ref
                cardHolder.params["mbid"] = prefs.getString("sp-key-mb-id", "")
                cardHolder.params["from"] = MbNewsApplication.fromSource
                val threadId = media.comment.threadId
                val counter = cardHolder.commentCounter
                // The cached thread response is older than this like, so the action cache takes its place.
                MbNewsApplication.updateCommentResponseCache.remove(threadId)
                MbNewsApplication.userLikeActionCache[threadId] =
                    UserLikeActionCache(media.ref, counter.likeCount, counter.likeCommentCount, liked)
                EventBus.getDefault().post(LikeChangedEvent())
                ClientProxy.instance(AppGlobals.state.application as MbNewsApplication).sendRequest(
                    if (liked) 806 else 807,
                    SocialCommentLikeRequest(SocialCommentLikeRequest.LIKE_COMMENT, media.ref, "thread:$threadId", "", "")
                )
            }
        }
        return Unit
    }

    private companion object {
        const val OPEN_COMMENT = "web-action-open-comment"
    }
}
