/*
 * Keeps one process-wide socket.io connection that authenticates with the stored token and joins a
 * message room keyed by the admin employee ID. get(Context) builds the connection lazily and
 * rebuilds it whenever the previous attempt left no socket, for example because the token was
 * null. Incoming "notification" events become system notifications, with chat messages muted while
 * MessageActivity says so. After each shown notification, a registered
 * NotificationUpdatingInterface is told to refresh through callApi(). That listener is static, so
 * whichever caller set it last gets the callbacks, even across rebuilt managers.
 */
package com.w2a.wings.attendanceApp.rest;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.crashlytics.android.Crashlytics;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.MessageActivity;
import com.w2a.wings.attendanceApp.activity.MyApp;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.NotificationUpdatingInterface;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.Random;

public class SocketManager {
    private static SocketManager manager;

    private Socket mSocket;
    private static NotificationUpdatingInterface notificationUpdatingInterface;

    public static NotificationUpdatingInterface getNotificationUpdatingInterface() {
        return notificationUpdatingInterface;
    }

    public static void setNotificationUpdatingInterface(NotificationUpdatingInterface notificationUpdatingInterface1) {
        notificationUpdatingInterface = notificationUpdatingInterface1;
    }

    private Context context;

    private SocketManager(final Context context) {
        this.context = context;
        try {
            IO.Options options = new IO.Options();
            // forceNew makes each manager open its own connection instead of sharing a cached one
            // for the same URL.
            options.forceNew = true;
            if (Constants.getToken() != null) {
                options.query = "token=" + Constants.getToken().getAuthenticationToken();
            } else {
                Crashlytics.log("Constant Token is null Aight");
                // Returning here leaves mSocket null, which makes the next get(Context) call try
                // to build the manager again.
                return;
            }
            mSocket = IO.socket(PreferenceUtilsForURl.getSocketUrl(context), options);
            mSocket.connect();
            mSocket.emit("joinmessageroom", Constants.getAdminEmpID(context));
            // Sends the join again each time the server emits "send id", so the room stays keyed
            // to the current admin employee ID.
            mSocket.on("send id", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    mSocket.emit("joinmessageroom", Constants.getAdminEmpID(context));
                }
            });
            mSocket.on("notification", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        // Only chat messages can be muted; every other notification is always shown
                        boolean showNotification = true;
                        // With three arguments the event carries title, body and type. With fewer,
                        // the type is unknown and the notification is always shown. For example,
                        // ("Hi", "text", "messageNotification") is dropped while
                        // showMessageNotification is false, but ("Leave", "Approved",
                        // "leaveApprovalNotification") is always shown.
                        if (args.length == 3) {
                            String messageType = (String) args[2];
                            if (messageType.equalsIgnoreCase("taskCreateNotification") || messageType.equalsIgnoreCase("taskStatusChanged") || messageType.equalsIgnoreCase("leaveApprovalNotification") || messageType.equalsIgnoreCase("leaveAppliedNotification")) {
                                showNotification = true;
                            } else if (messageType.equalsIgnoreCase("messageNotification")) {
                                showNotification = MessageActivity.showMessageNotification;
                            } else {
                                showNotification = true;
                            }
                        }
                        if (showNotification) {
                            showNotification((String) args[0], (String) args[1]);
                            // The refresh runs only for shown notifications, so muted chat
                            // messages trigger no callApi().
                            if (notificationUpdatingInterface != null) notificationUpdatingInterface.callApi();
                        }

                    } catch (Exception e) {
                        // Errors such as a ClassCastException from non-string arguments are
                        // swallowed, so one bad event does not break the listener.
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            // If IO.socket throws, mSocket stays null and get(Context) will retry on its next
            // call.
            e.printStackTrace();
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * The room name is the fixed prefix followed by the stored user id, or -1 if none is stored.
     * Any failure, including a null mSocket, is silently ignored.
     */
    public void joinRoom() {
        try {
            mSocket.emit("join room", "0x123351" + getUserId());
        } catch (Exception e) {
        }

    }


    /**
     * Reuses the cached manager only while it holds a socket; otherwise a fresh manager replaces
     * it.
     */
    public static SocketManager get(Context context) {
        if (manager == null || manager.mSocket == null) {
            manager = new SocketManager(context);
        }
        return manager;
    }

    /**
     * Returns null before get(Context) has run, and may return a manager whose socket is null.
     */
    public static SocketManager get() {
        return manager;
    }

    public Socket getSocket() {
        return mSocket;
    }

    public int getUserId() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("userId", -1);
    }

    public void showNotification(String title, String message) throws Exception {
        NotificationCompat.Builder builder;
        // Android 8.0 and later require a channel ID on every notification; older versions use the
        // constructor without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(MyApp.getContext(), "channel_id");
        } else {
            builder = new NotificationCompat.Builder(MyApp.getContext());
        }
        builder.setSmallIcon(R.drawable.ic_action_back)
                .setSmallIcon(R.drawable.login_logo_red)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MyApp.getContext());
        // A random ID gives each notification its own entry instead of replacing the previous one.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

}
