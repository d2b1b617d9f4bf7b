/*
 * Receives Firebase data messages and turns them into local notifications, logouts or a local
 * close broadcast, chosen by the message's title field. onCreate builds the preferences helper
 * that onNewToken and onMessageReceived rely on. handleMessage then looks up the notification
 * manager that both show methods use, so they must run after it. From Android O on, each message
 * goes to showGroupNotification, which stacks a child under one shared summary; before O it goes
 * to showSmallNotification, which posts a standalone entry in its own group. Notification ids come
 * from bundleNotificationId and the shared counter App.singleNotificationId, which both show
 * methods advance.
 */
package com.mb.mbgames.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mb.mbgames.App;
import com.mb.mbgames.R;
import com.mb.mbgames.ui.activities.DashboardActivity;
import com.mb.mbgames.ui.activities.GameDashboardActivity;
import com.mb.mbgames.utils.AppConstants;
import com.mb.mbgames.utils.PreferenceUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMService extends FirebaseMessagingService {
    /**
     * Summary notification id and group suffix. It starts at 100 per service instance,
     * showSmallNotification adds 100 on each call, and showGroupNotification reuses the current
     * value. Example: two small notifications give 200, then 300.
     */
    int bundleNotificationId = 100;
    NotificationCompat.Builder summaryNotificationBuilder;
    NotificationManager notificationManager;
    /**
     * Group key built from bundleNotificationId, e.g. "bundle_notification_100"; notifications
     * sharing it are stacked together.
     */
    String bundle_notification_id;
    Intent resultIntent;
    PendingIntent resultPendingIntent;
    /**
     * Created in onCreate, which the platform runs before any token or message callback.
     */
    private PreferenceUtils mPrefManager;

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Persists each refreshed token in preferences.
        mPrefManager.setFirebaseToken(token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefManager = new PreferenceUtils(this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // While notifications are disabled, nothing is shown and the close command is dropped;
        // session removal and device block still log the user out.
        if (mPrefManager.getIsNotificationEnabled()) {
            handleMessage(remoteMessage);
        } else if ("remove_session".equals(remoteMessage.getData().get("title"))
                || "block_device".equals(remoteMessage.getData().get("title"))) {
            mPrefManager.logoutUser();
        }
    }

    public void handleMessage(RemoteMessage remoteMessage) {
        // An empty data map posts nothing and logs no one out.
        if (remoteMessage.getData().size() > 0) {
            JSONObject json = new JSONObject(remoteMessage.getData());
            // Stored in a field because both show methods read it; they must not run before this
            // assignment.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // getString throws JSONException when a key is missing. A message lacking description,
            // time, redirection or game_id therefore shows nothing, and for remove_session or
            // block_device the logout after it is skipped as well; the catch only prints the
            // trace.
            try {
                Log.e("Notification ", json.toString());
                // From O on, messages are stacked under a shared summary; before O, each one is
                // posted alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (json.getString("title").equals("remove_session")) {
                        showGroupNotification("Login from new device detected", json.getString("description"),
                                json.getString("time"), json.getString("redirection"), json.getString("game_id"));
                        mPrefManager.logoutUser();

                    } else if (json.getString("title").equals("block_device")) {
                        showGroupNotification("Device Blocked", json.getString("description"),
                                json.getString("time"), json.getString("redirection"), json.getString("game_id"));
                        mPrefManager.logoutUser();
                    } else if (json.getString("title").equals("crash_app")) {
                        // crash_app posts no notification and keeps the session; it only sends a
                        // local broadcast with action com.action.close to receivers registered in
                        // this process.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.action.close"));
                    } else {
                        showGroupNotification(json.getString("title"), json.getString("description"),
                                json.getString("time"), json.getString("redirection"), json.getString("game_id"));
                    }
                } else {
                    if (json.getString("title").equals("remove_session")) {
                        showSmallNotification("Login from new device detected", json.getString("description"),
                                json.getString("time"), json.getString("redirection"), json.getString("game_id"));
                        mPrefManager.logoutUser();
                    } else if (json.getString("title").equals("block_device")) {
                        showSmallNotification("Device Blocked", json.getString("description"),
                                json.getString("time"), json.getString("redirection"), json.getString("game_id"));
                        mPrefManager.logoutUser();
                    } else if (json.getString("title").equals("crash_app")) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.action.close"));
                    } else {
                        showSmallNotification(json.getString("title"), json.getString("description"),
                                json.getString("time"), json.getString("redirection"), json.getString("game_id"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one child notification plus the group summary, both keyed to
     * bundle_notification_<bundleNotificationId>. The summary reuses id bundleNotificationId, so
     * each call replaces the previous summary while the children accumulate.
     */
    private void showGroupNotification(String title, String desc, String time, String redirection, String gameId) {
        Log.e("GroupNotification ", title + " " + desc + " " + time);
        bundle_notification_id = "bundle_notification_" + bundleNotificationId;
        RemoteViews normalRemoteView = new RemoteViews(getPackageName(), R.layout.custom_normal);
        RemoteViews collapsedRemoteView = new RemoteViews(getPackageName(), R.layout.custom_expanded);

        collapsedRemoteView.setTextViewText(R.id.tv_notification_title, title);
        collapsedRemoteView.setTextViewText(R.id.tv_notification_desc, desc);
        collapsedRemoteView.setTextViewText(R.id.tv_notification_time, time);

        // A redirection of "0" opens DashboardActivity; any other value opens
        // GameDashboardActivity with the message's game_id.
        if (redirection.equals("0")) {
            resultIntent = new Intent(this, DashboardActivity.class);
        } else {
            resultIntent = new Intent(this, GameDashboardActivity.class);
            resultIntent.putExtra("game_id", gameId);
        }
        resultIntent.putExtra("notification", "Summary Notification Clicked");
        resultIntent.putExtra("notification_id", bundleNotificationId);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity, delivering
        // the extras through onNewIntent instead of stacking a new copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the notification id, so each notification keeps its own
        // PendingIntent; the summary's is updated with each new summary.
        resultPendingIntent = PendingIntent.getActivity(this, bundleNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Counts every channel the app owns, so once two exist, whatever their ids, neither
            // channel here is created again. The summary uses the low-importance channel and the
            // child the default one.
            if (notificationManager.getNotificationChannels().size() < 2) {
                NotificationChannel notificationChannel = new NotificationChannel("bundle_channel_id", "bundle_channel_name",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);

                NotificationChannel notificationChannel1 = new NotificationChannel("channel_id", "channel_name",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel1);
            }
        } else {
            normalRemoteView.setTextViewText(R.id.normal_textview, title);
            normalRemoteView.setTextViewText(R.id.tv_notification_time, time);
            normalRemoteView.setTextViewText(R.id.desc_textview, desc);
        }

        // setWhen(0) with setShowWhen(false) hides the system timestamp; the message's own time
        // string is shown in the custom view instead.
        summaryNotificationBuilder = new NotificationCompat.Builder(this, "bundle_channel_id")
                .setWhen(0)
                .setShowWhen(false)
                .setGroup(bundle_notification_id)
                .setGroupSummary(true)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentIntent(resultPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            summaryNotificationBuilder.setCustomContentView(collapsedRemoteView);
        } else {
            summaryNotificationBuilder.setStyle(new NotificationCompat.InboxStyle());
            summaryNotificationBuilder.setCustomContentView(normalRemoteView);
            summaryNotificationBuilder.setCustomBigContentView(collapsedRemoteView);
        }

        // Both branches add one, so the child id is always the previous counter plus one. Example:
        // with bundleNotificationId 100 and the counter at 100, the child gets 101 and the summary
        // 100.
        if (App.singleNotificationId == bundleNotificationId) {
            App.singleNotificationId = App.singleNotificationId + 1;
        } else {
            App.singleNotificationId = App.singleNotificationId + 1;
        }

        // A separate intent for the child, whose notification_id extra is the child's id rather
        // than the summary's.
        if (redirection.equals("0")) {
            resultIntent = new Intent(this, DashboardActivity.class);
        } else {
            resultIntent = new Intent(this, GameDashboardActivity.class);
            resultIntent.putExtra("game_id", gameId);
        }
        resultIntent.putExtra("notification", "Single notification clicked");
        resultIntent.putExtra("notification_id", App.singleNotificationId);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The child's own request code, so the summary and older children keep their extras.
        resultPendingIntent = PendingIntent.getActivity(this, App.singleNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Same group key as the summary, so the system stacks this child beneath it.
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setWhen(0)
                .setShowWhen(false)
                .setGroup(bundle_notification_id)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setGroupSummary(false)
                .setContentIntent(resultPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationCompatBuilder.setCustomContentView(collapsedRemoteView);
        } else {
            notificationCompatBuilder.setStyle(new NotificationCompat.InboxStyle());
            notificationCompatBuilder.setCustomContentView(normalRemoteView);
            notificationCompatBuilder.setCustomBigContentView(collapsedRemoteView);
        }

        // The child is posted first, then the summary under the fixed bundleNotificationId, which
        // updates the existing summary rather than adding a second one.
        notificationManager.notify(App.singleNotificationId, notificationCompatBuilder.build());
        notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
    }

    /**
     * Posts one notification, each in a new group under a fresh id; before N it is the group's
     * summary.
     */
    private void showSmallNotification(String title, String desc, String time, String redirection, String gameId) {

        Log.e("SmallNotification ", title + " " + desc + " " + time);

        RemoteViews normalRemoteView = new RemoteViews(getPackageName(), R.layout.custom_normal);
        RemoteViews collapsedRemoteView = new RemoteViews(getPackageName(), R.layout.custom_expanded);

        collapsedRemoteView.setTextViewText(R.id.tv_notification_title, title);
        collapsedRemoteView.setTextViewText(R.id.tv_notification_desc, desc);
        collapsedRemoteView.setTextViewText(R.id.tv_notification_time, time);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created on every call; for an existing id, Android keeps the channel and its
            // importance, so repeating this does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel("bundle_channel_id", "bundle_channel_name",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            normalRemoteView.setTextViewText(R.id.normal_textview, title);
            normalRemoteView.setTextViewText(R.id.tv_notification_time, time);
            normalRemoteView.setTextViewText(R.id.desc_textview, desc);
        }

        // Advances the id by 100 and aligns the shared counter with it, so a later
        // showGroupNotification child gets this id plus one. Example: 100 becomes 200, with group
        // key "bundle_notification_200".
        bundleNotificationId = bundleNotificationId + 100;
        App.singleNotificationId = bundleNotificationId;
        bundle_notification_id = "bundle_notification_" + bundleNotificationId;

        if (redirection.equals("0")) {
            resultIntent = new Intent(this, DashboardActivity.class);
        } else {
            resultIntent = new Intent(this, GameDashboardActivity.class);
            resultIntent.putExtra("game_id", gameId);
        }
        resultIntent.putExtra("notification", "Summary Notification Clicked");
        resultIntent.putExtra("notification_id", bundleNotificationId);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the new id as request code gives this notification its own PendingIntent, leaving
        // the extras of earlier ones untouched.
        resultPendingIntent = PendingIntent.getActivity(this, bundleNotificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A summary only before N, which shows just the summary of a group; from N on a summary
        // with no children may not be shown, so it is posted as the group's one notification.
        summaryNotificationBuilder = new NotificationCompat.Builder(this, "bundle_channel_id")
                .setWhen(0)
                .setShowWhen(false)
                .setGroup(bundle_notification_id)
                .setGroupSummary(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentIntent(resultPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            summaryNotificationBuilder.setCustomContentView(collapsedRemoteView);
            // Posted under bundleNotificationId, so each call adds a notification rather than
            // replacing one.
            notificationManager.notify(bundleNotificationId, summaryNotificationBuilder.build());
        } else {
            summaryNotificationBuilder.setStyle(new NotificationCompat.InboxStyle());
            summaryNotificationBuilder.setCustomContentView(normalRemoteView);
            summaryNotificationBuilder.setCustomBigContentView(collapsedRemoteView);
            // Current time divided by AppConstants.SECOND_MILLIS, taken modulo Integer.MAX_VALUE
            // so the cast to int cannot overflow. Two messages within one such unit get the same
            // id, and the later replaces the earlier. This posted id differs from the
            // notification_id extra, which carries bundleNotificationId.
            int notificationId = (int) ((new Date().getTime() / AppConstants.SECOND_MILLIS) % Integer.MAX_VALUE);
            notificationManager.notify(notificationId, summaryNotificationBuilder.build());
        }
    }
}
