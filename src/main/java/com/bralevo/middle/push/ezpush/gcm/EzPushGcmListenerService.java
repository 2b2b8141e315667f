/*
 * Receives GCM messages and shows a notification for those addressed to this app's EzPush
 * application id. The data bundle supplies the message text, an optional header, a sound resource
 * name, an icon URL, an LED color and a vibration flag. Each of these falls back to an app default
 * when it is absent or unusable. Tapping the notification opens an activity through a
 * package-scoped PUSH_OPEN intent that carries the whole bundle plus the message.
 */
package com.bralevo.middle.push.ezpush.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.bralevo.middle.push.ezpush.sdk.EzPushSDK;
import com.bralevo.unified.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class EzPushGcmListenerService extends GcmListenerService {
    public static final String APPLICATION_ID = "applicationId";
    private static final String TAG = "EzPushGcmListenerService";
    /**
     * Vibrates at once for 1000 ms.
     */
    private static final long[] vibratePattern = {0, 1000};

    private static final String EXTRA_SOUND = "android_sound";
    private static final String EXTRA_HEADER = "android_header";
    private static final String EXTRA_ICON = "android_icon";
    private static final String EXTRA_LED = "android_led";
    private static final String EXTRA_VIBRATION = "android_force_vibration";

    private static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
    private static final String EXTRA_MESSAGE = "message";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Logger.d(TAG, "From: " + from);
        Logger.d(TAG, "Data: " + data);
        boolean result = false;
        // Messages with no applicationId, or with an id that differs (ignoring case) from the one
        // EzPushSDK reports, are dropped without a notification.
        if (data.containsKey(APPLICATION_ID)) {
            String applicationId = data.getString(APPLICATION_ID);
            if (!TextUtils.isEmpty(applicationId) && applicationId.equalsIgnoreCase(EzPushSDK.getEzPushApplicationId(this))) {
                result = true;
            } else {
                result = false;
            }
        }
        if (result) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            intent.setPackage(packageName);
            intent.setAction("com.bralevo.unified.PUSH_OPEN");
            intent.putExtras(data);

            CharSequence message = data.getString(EXTRA_MESSAGE);
            intent.putExtra(NOTIFICATION_MESSAGE, message);
            CharSequence header = data.getString(EXTRA_HEADER);
            // Falls back to the app label as the title when the message has no header.
            if (header == null) {
                header = getString(getApplicationInfo().labelRes);
            }
            int soundId = 0;
            if (data.containsKey(EXTRA_SOUND)) {
                // Looks up a raw resource by the given name; getIdentifier returns 0 when no such
                // resource exists, and 0 selects the default notification sound below.
                soundId = getResources().getIdentifier("raw/" + data.get(EXTRA_SOUND), null, packageName);
            }
            Uri soundUri;
            if (soundId != 0) {
                soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + soundId);
            } else {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            Bitmap iconBitmap = null;
            if (data.containsKey(EXTRA_ICON)) {
                String iconUrl = data.getString(EXTRA_ICON);
                // The icon is downloaded before the notification is built; a failed load leaves
                // the app icon as the large icon.
                Bitmap loadedBitmap = loadBitmap(iconUrl);
                if (loadedBitmap != null) {
                    iconBitmap = loadedBitmap;
                }
            }
            if (iconBitmap == null) {
                iconBitmap = BitmapFactory.decodeResource(getResources(),
                        getApplicationInfo().icon);
            }
            // Zero means no LED, and an unparsable color leaves it at zero, so a bad value just
            // skips setLights; a fully transparent "#00000000" also parses to 0 and gets the same
            // result.
            int ledColor = 0;
            if (data.containsKey(EXTRA_LED)) {
                try {
                    ledColor = Color.parseColor(data.getString(EXTRA_LED));
                } catch (IllegalArgumentException exc) {
                    // Ignore invalid color string
                }
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The intent's hash code serves as the request code, and FLAG_ONE_SHOT lets this
            // pending intent fire at most once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, intent.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(header).bigText(message);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle(header)
                    .setContentText(message)
                    .setSmallIcon(android.R.drawable.ic_dialog_email)
                    .setLargeIcon(iconBitmap)
                    .setSound(soundUri)
                    .setStyle(style)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);


            if (ledColor != 0) {
                // The LED stays on for 1000 ms, then off for 3000 ms.
                builder.setLights(ledColor, 1000, 3000);
            }
            // Only the presence of the key matters; its value is not read.
            if (data.containsKey(EXTRA_VIBRATION)) {
                builder.setVibrate(vibratePattern);
            }
            Notification notification = builder.build();
            // Using the notification's hash code as the id means each message normally gets its
            // own notification rather than replacing the previous one.
            notificationManager.notify(notification.hashCode(), notification);
        }
    }

    /**
     * Returns the decoded bitmap. Returns null when the URL is malformed (MalformedURLException is
     * an IOException), the connection fails, or the stream does not decode.
     */
    private Bitmap loadBitmap(String url) {
        Bitmap result = null;
        HttpURLConnection httpURLConnection;
        try {
            URL iconUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) iconUrl.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            InputStream is = httpURLConnection.getInputStream();
            result = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            // Ignore
        }
        return result;
    }
}
