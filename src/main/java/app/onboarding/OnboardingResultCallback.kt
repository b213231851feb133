/*
 * Handles results that come back into the onboarding bottom sheet, with the mode given at
 * construction choosing the branch. Mode 0 takes a user profile. Once the profile has a handle and
 * a display name, its values are saved to shared preferences. Then the main activity starts if the
 * sheet has no news id, or the comment view opens for that id. If the handle or name is empty in
 * the news case, a settings dialog is shown with a mode 1 copy of this callback instead, and that
 * copy's Boolean result decides whether comments open.
 */
package app.onboarding

import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.callbacks.AppGlobals
import com.drasaren.news.MainActivity
import com.drasaren.news.protocal.response.MbIdUserProfile
import com.drasaren.news.ui.onboarding.OnboardingBottomSheetDialog
import com.drasaren.news.ui.social.CommentFragment
import com.drasaren.news.ui.social.CommentToolbar
import com.drasaren.news.ui.social.UserInfoSettingFragment

class OnboardingResultCallback(private val sheet: OnboardingBottomSheetDialog, private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // The cast accepts only a profile or null; a null profile fails the check below,
                // so nothing is saved and the sheet stays open.
                p1 as MbIdUserProfile?
                Log.d("dev_de", "[OnboardingBottomSheetDialog]getMbIdUserProfile it :$p1")
                // Both handle and display name must be non-null, otherwise the result is ignored
                // entirely.
                if ((null != p1?.handle) && (null != p1.displayName)) {
                    val state = AppGlobals.state
                    // The token is stored before the branch, so it is kept on both the
                    // main-activity path and the comment path; an empty token is not written.
                    if ((null != p1.accessToken) && (p1.accessToken is String) && (p1.accessToken!="")) {
                        state.preferences.edit()
                            .putString("sp-key-user-accesstoken", p1.accessToken.toString())
                            .apply()
                    }
                    // With no news id, a finished login leads to the main activity; otherwise it
                    // leads to the comments for that id.
                    if (sheet.newsId == "") {
                        if ((p1.handle is String) && (p1.handle!="")) {
                            state.preferences.edit()
                                .putString("sp-key-user-handle", p1.handle.toString())
                                .apply()

                        }

                        if ((p1.displayName is String) && (p1.displayName!="")) {
                            state.preferences.edit()
                                .putString("sp-key-user-name", p1.displayName.toString())
                                .apply()
                        }

                        if ((p1.accessToken is String) && (p1.accessToken!="")) {
                            state.preferences.edit()
                                .putString("sp-key-user-accesstoken", p1.accessToken.toString())
                                .apply()
                        }

                        val intent = Intent(sheet.context, MainActivity::class.java)

                        // The activity is started before the dismiss, while the sheet still has
                        // its host.
                        sheet.startActivity(intent)
                        sheet.dismiss()
                    } else {
                        // Comments open only when both values are non-empty; if either is empty,
                        // the user is sent to set them first.
                        if((p1.handle is String) && (p1.handle!="") && (p1.displayName is String) && (p1.displayName!="")){
                            Log.d("dev_de", "[OnboardingBottomSheetDialog]show CommentFragment ")
                            CommentToolbar.userLoggedIn = true
                            state.preferences.edit()
                                .putString("sp-key-user-handle", p1.handle.toString())
                                .apply()
                            state.preferences.edit()
                                .putString(
                                    "sp-key-user-name",
                                    p1.displayName.toString()
                                )
                                .apply()
                            (sheet.context as FragmentActivity?)?.supportFragmentManager?.let { fm ->
                                CommentFragment(sheet.newsId).show(fm, "CommentFragment")
                            }
                            // This path closes the sheet even when a null context means no comment
                            // view was shown.
                            sheet.dismiss()
                        }else{
                            Log.d("dev_de", "[OnboardingBottomSheetDialog]show UserInfoSettingFragment ")
                            (sheet.context as FragmentActivity?)?.supportFragmentManager?.let {
                                // The sheet stays open here; the mode 1 copy handed to the
                                // settings dialog closes it once that dialog reports back.
                                UserInfoSettingFragment(OnboardingResultCallback(sheet,1)).show(
                                    it,
                                    "UserInfoSettingFragment"
                                )
                            }
                        }

                    }
                }
            }
            else -> {
                // True marks the user logged in and opens comments. The dialog is dismissed either
                // way, through its own dialog: when the activity goes, the sheet has left first.
                p1 as Boolean
                Log.d("dev_de", "[OnboardingBottomSheetDialog]UserInfoSettingFragment callback:$p1")
                if (p1) {
                    CommentToolbar.userLoggedIn = true
                    (sheet.context as FragmentActivity?)?.supportFragmentManager?.let {
                        CommentFragment(sheet.newsId).show(it, "CommentFragment")
                    }
                }
                sheet.dialog?.dismiss()
            }
        }
    }
}
