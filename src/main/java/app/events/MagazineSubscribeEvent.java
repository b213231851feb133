/*
 * An immutable event that carries the subscribed source; the constructor keeps the reference it is
 * given, with no null check.
 */
package app.events;

import com.drasaren.news.protocal.response.GetMagazineSourceResponse;

/** A magazine source was subscribed to. */
public final class MagazineSubscribeEvent {

    public final GetMagazineSourceResponse.MagazineSources source;

    public MagazineSubscribeEvent(GetMagazineSourceResponse.MagazineSources source) {
        this.source = source;
    }
}
