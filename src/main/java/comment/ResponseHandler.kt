package comment

import android.view.View
import app.callbacks.AppGlobals
import com.drasaren.news.R
import com.drasaren.news.protocal.response.MbIdUserProfile
import com.drasaren.news.ui.social.UserInfoSettingFragment

/**
 * The profile sheet's answers. Kind 0: the profile (811) fills the fields; a handle once set stays (the sheet then
 * sends no new one). Kind 1: the update (812) is saved and closes the sheet, or its error shows under the handle.
 */
class ResponseHandler(private val fragment: UserInfoSettingFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val profile = p1 as MbIdUserProfile?
        if (kind == 0) {
            if (profile == null || !profile.isSuccess) return
            if (!profile.handle.isNullOrEmpty()) {
                fragment.handle = profile.handle
                fragment.binding.handleInput.setText(profile.handle)
                fragment.binding.handleInput.isEnabled = false
            }
            if (!profile.displayName.isNullOrEmpty()) fragment.binding.displayNameInput.setText(profile.displayName)
            return
        }
        fragment.loadingProgressBar.visibility = View.GONE
        fragment.binding.sendIcon.visibility = View.VISIBLE
        fragment.binding.sendButton.isEnabled = true
        if (profile != null && profile.isSuccess) {
            AppGlobals.state.preferences.edit()
                .putString("sp-key-user-handle", profile.handle)
                .putString("sp-key-user-name", profile.displayName)
                .apply()
            AppGlobals.state.appState.accountState.userHandle = profile.handle ?: ""
            fragment.result = true
            fragment.dismiss()
        } else {
            fragment.binding.handleError.visibility = View.VISIBLE
            fragment.binding.handleError.text = profile?.message ?: fragment.getString(R.string.social_server_error)
        }
    }
}
