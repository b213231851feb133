package app.highlight

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.events.DialogShowEvent
import com.drasaren.news.R
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment
import com.drasaren.news.ui.main.magazine.MagazineFragment
import com.drasaren.news.ui.main.magazine.MagazineSourceFragment
import org.greenrobot.eventbus.EventBus

/**
 * A click that needs nothing but its kind and the clicked view:
 * 0 the summary highlight's icon closes the highlight, and 1 a tap on the highlight itself does too;
 * 2, 4, 5 and 7 are the back buttons of the news sources, push settings, tab preferences and magazine sources
 * dialogs, which close the dialog holding the view;
 * 3 the push center's toolbar frame takes the tap so that it does not fall through to the list;
 * 6 the magazine page's error view loads the page again;
 * 8 the magazine list's divider icon opens the magazine sources dialog;
 * 9 the home page's search field opens the search page.
 */
class ClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                SummaryHighlight.closedByUser = true
                SummaryHighlight.popupWindow?.dismiss()
            }
            1 -> SummaryHighlight.popupWindow?.dismiss()
            2, 4, 5, 7 -> (FragmentManager.findFragment<DialogFragment>(view)).dismiss()
            3 -> {
            }
            6 -> FragmentManager.findFragment<MagazineFragment>(view).reload()
            8 -> EventBus.getDefault().post(DialogShowEvent(MagazineSourceFragment()))
            else -> {
                val context = view.context
                WebDialogFragment.newInstance(context.getString(R.string.search), context.getString(R.string.search_page_url))
                    .show((context as FragmentActivity).supportFragmentManager, "InAppWeb")
            }
        }
    }
}
