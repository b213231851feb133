/*
 * Completion callback that does nothing, passed where a storage task needs a listener, as in
 * savePushHistory.
 */
package app.news;

import com.drasaren.news.utils.StorageUtils;

public final class NoOpFinishedListener implements StorageUtils.OnFinishedListener {

    @Override
    public final void onFinished() {}
}
