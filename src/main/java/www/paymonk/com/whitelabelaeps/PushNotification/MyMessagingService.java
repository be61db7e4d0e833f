/*
 * Turns each incoming Firebase message into a system notification whose tap opens
 * PushNotificationActivity. onMessageReceived stores the message in a field, makes sure the
 * "MyNotification" channel exists on Android O and above, then hands title, body and image URL to
 * shownotification. That method copies the data keys into the activity intent and wraps it in a
 * PendingIntent. It then downloads the large icon through getBitmapfromUrl and posts the
 * notification.
 */
package www.paymonk.com.whitelabelaeps.PushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import www.paymonk.com.whitelabelaeps.R;

public class MyMessagingService extends FirebaseMessagingService {
    /**
     * Holds the latest message so shownotification can read its data map; it must be set before
     * shownotification runs.
     */
    public RemoteMessage remoteMessage;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        remoteMessage = message;

        NotificationChannel mychannel;
        // Channels exist only from Android O; creating a channel with the same id again is
        // allowed, so this runs for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mychannel = new NotificationChannel("MyNotification", "MyNotification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mychannel);
        }

        // Title and body come from the notification payload, or from the data keys "title" and
        // "body" when there is none. The large icon URL comes from the data key "image". The
        // channel above exists before the notification is posted to it.
        RemoteMessage.Notification payload = message.getNotification();
        shownotification(payload != null ? payload.getTitle() : message.getData().get("title"), payload != null ? payload.getBody() : message.getData().get("body"), message.getData().get("image"));
    }


    public void shownotification(String title, String message, String imageUrl) {
        // Casting the millisecond clock to int keeps its low 32 bits. The value is the
        // PendingIntent request code, so notifications posted at different moments get distinct
        // PendingIntents instead of FLAG_UPDATE_CURRENT rewriting the extras of one shared intent.
        int randomRequestCode = (int) System.currentTimeMillis();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent1 = new Intent(getApplicationContext(), PushNotificationActivity.class);
        // Extras come only from the data map, not the notification payload, so a message with only
        // a notification block opens the activity with no extras; each key is copied only when
        // present.
        if(remoteMessage.getData().get("title")!=null){
            intent1.putExtra("title", remoteMessage.getData().get("title"));
        }
        if(remoteMessage.getData().get("body")!=null){
            intent1.putExtra("body", remoteMessage.getData().get("body"));
        }
        if(remoteMessage.getData().get("image")!=null){
            intent1.putExtra("image", remoteMessage.getData().get("image"));
        }
        if(remoteMessage.getData().get("pdf")!=null){
            intent1.putExtra("pdf", remoteMessage.getData().get("pdf"));
        }
        if(remoteMessage.getData().get("youtube")!=null){
            intent1.putExtra("youtube", remoteMessage.getData().get("youtube"));
        }
        // NEW_TASK allows the start from this service context, and CLEAR_TOP reuses an existing
        // instance in the task by clearing activities above it.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, randomRequestCode, intent1, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), "MyNotification")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.merchantlogo)
                .setLargeIcon(getBitmapfromUrl(imageUrl))
                .setAutoCancel(true)
                .setContentText(message)
                .setSound(uri)
                .setContentIntent(pendingIntent);


        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
        // The notification id is drawn from 0 to 1999; a repeated id replaces the earlier
        // notification that had it.
        manager.notify(new Random().nextInt(2000), notification.build());
    }

    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            // A null imageUrl makes the URL constructor throw, which the catch below turns into a
            // null return.
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
