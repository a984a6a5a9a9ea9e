/*
 * Handles taps on a notification action. When the broadcast's "action" extra is "cancel", it
 * cancels the request named by the "requestid" extra through RequestDetails. It then removes the
 * notification whose ID is in the "notificationId" extra. Any other action is only logged.
 */
package org.britedor.mspa.console.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.britedor.mspa.console.RequestDetails;

public class NotificationButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        FileLogger.writeLog("[NotificationButtonReceiver] - Action: " + action);
        // The notification is removed after the try, so it goes away even when the request ID is
        // missing or cancelling throws. A missing notificationId extra defaults to 0, so
        // notification 0 is cancelled.
        if ("cancel".equals(action)) {
            int notificationId = intent.getIntExtra("notificationId", 0);
            FileLogger.writeLog("[NotificationButtonReceiver] - NotificationID: " + notificationId);
            try {
                String requestID = intent.getStringExtra("requestid");
                FileLogger.writeLog("[NotificationButtonReceiver] - Request ID: " + requestID);

                if(requestID != null){
                    RequestDetails.cancelRequestById(context, requestID);
                }
                else{
                    FileLogger.writeLog("[NotificationButtonReceiver] - Error, requestID is null!");
                }

            } catch(Exception ex){
                FileLogger.writeLog("[NotificationButtonReceiver] - Error serializing request: " + ex.getMessage());
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }
}
