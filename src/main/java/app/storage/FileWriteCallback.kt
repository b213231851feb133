package app.storage

import android.os.Handler
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drasaren.news.ui.main.magazine.MagazineFragment
import com.drasaren.news.utils.StorageUtils

/**
 * Kind 5 is the magazine page's pull to refresh: it loads the page again. Kind 7 follows a write of the social
 * block list: once the file is written, the comment sheet's observer runs on the main thread (it filters the
 * blocked comments out of the list).
 */
class FileWriteCallback(val target: Any, val kind: Int) : SwipeRefreshLayout.OnRefreshListener,
    StorageUtils.OnFinishedListener {

    override fun onRefresh() {
        (target as MagazineFragment).reload()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFinished() {
        val observer = target as (Any?) -> Unit
        Handler(Looper.getMainLooper()).post { observer(null) }
    }
}
