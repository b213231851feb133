/*
 * Picasso target that runs once the push picture loads. It styles the builder as a big-picture
 * notification, fills the push's RemoteViews with the bitmap and shows the notification under the
 * push's own id. Which layouts are filled depends on the API level. A failed load only prints its
 * exception, so no notification is shown from here.
 */
package app.news;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.drasaren.news.classes.Push;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class PushPictureTarget implements Target {

    public final NotificationCompat.Builder builder;
    public final Push push;
    public final RemoteViews compactViews;
    public final RemoteViews expandedViews;
    public final RemoteViews detailViews;
    public final Context context;


    public PushPictureTarget(NotificationCompat.Builder builder, Push push, RemoteViews compactViews, RemoteViews expandedViews, RemoteViews detailViews, Context context) {
        this.builder = builder;
        this.push = push;
        this.compactViews = compactViews;
        this.expandedViews = expandedViews;
        this.detailViews = detailViews;
        this.context = context;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
        // From API 31 the style gets no picture of its own; the bitmap goes into expandedViews
        // through the compact filler and into detailViews through the expanded filler.
        if (Build.VERSION.SDK_INT >= 31) {
            this.builder.setStyle(new NotificationCompat.BigPictureStyle());
            PushNotifications.fillCompactNotification(this.expandedViews, this.push.title, this.push.body, this.push.pushRef, bmp);
            PushNotifications.fillExpandedNotification(this.detailViews, this.push.body, this.push.pushRef, this.push.timestamp, bmp);
        } else {
            // Before API 31 the style itself carries the title, the body as summary text and the
            // bitmap, and only compactViews is filled.
            this.builder.setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(this.push.title)
                    .setSummaryText(this.push.body).bigPicture(bmp));
            PushNotifications.fillDetailNotification(this.compactViews, this.push.title, this.push.body, this.push.timestamp, this.push.pushRef, bmp);
        }
        int notifId = this.push.getAndroidNotificationId();
        Notification notification = this.builder.build();
        PushNotifications.showSystemNotification(this.context, notifId, notification);
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        e.printStackTrace();
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
