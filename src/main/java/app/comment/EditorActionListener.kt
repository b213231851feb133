package app.comment

import android.view.KeyEvent
import android.widget.TextView
import com.drasaren.news.ui.social.UserInfoSettingFragment

/**
 * The keyboard's done key on the profile sheet's last field sends the profile, as the send button does.
 */
class EditorActionListener(
    private val fragment: UserInfoSettingFragment,
    private val email: String,
    private val mbid: String
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.updateProfile(email, mbid)
        return true
    }
}
