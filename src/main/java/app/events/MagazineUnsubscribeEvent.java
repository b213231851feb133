/*
 * An immutable event that carries the source dropped from the subscriptions, storing the given
 * reference unchecked, null included.
 */
package app.events;

import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

/** A magazine source was unsubscribed from. */
public final class MagazineUnsubscribeEvent {

    public final GetMagazineSourceResponse.MagazineSources source;

    public MagazineUnsubscribeEvent(GetMagazineSourceResponse.MagazineSources source) {
        this.source = source;
    }
}
