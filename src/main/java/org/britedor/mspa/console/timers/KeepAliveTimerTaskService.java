/*
 * Background-service version of the keep-alive poll. Each run posts the credentials held by the
 * ConsoleService, using the region read from the "loginData" preferences. On success it
 * reschedules the service's keep-alive only when the server sends a new positive interval. On a
 * custom error, on any other retcode, or on a network failure, it cancels the pending notification
 * and stops both the service's timers and the service itself. A notification leading to NewLogin
 * is shown only for the custom error and the network failure. setService must be called before the
 * first run.
 */
package org.britedor.mspa.console.timers;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.TimerTask;

import sw.viewer.connection.structs.ActivityHttpPoster;

import org.britedor.mspa.console.ConsoleService;
import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.KeepAliveResponse;

public class KeepAliveTimerTaskService extends TimerTask {

	private ConsoleService service;
	/**
	 * Last interval applied. It starts at 0, so the first positive value always reschedules; for
	 * example, two replies of 60 in a row reschedule once.
	 */
	private int			lastKeepAliveTimer = 0;


	private void processKeepAlive( String data ){
		KeepAliveResponse response = XmlResponseParser.parseKeepAlive(data);

		if(response.retcode.equals("0x00000001")) {
            FileLogger.writeLog("[KeepAliveTimerTaskService::processKeepAlive] - Response - Success");
            String timer = response.keepAliveTimer;
            // Update the keep alive data interval
            if (timer != null) {
                int newkeepalive = Integer.parseInt(timer);
                if(newkeepalive > 0) {
                	// Skips rescheduling when the interval has not changed.
                	if (lastKeepAliveTimer != newkeepalive) {
	                	lastKeepAliveTimer = newkeepalive;
	                	service.rescheduleKeepAlive(newkeepalive);
                	}

                }
            }
		} else if (response.retcode.equals("0x8FFFFFFD")) {
			FileLogger.writeLog("[KeepAliveTimerTaskService] processKeepAliveResponse - RESPONSE_CUSTOM_ERROR_MSG");
			service.cancelNotification(ConsoleService.PENDING_NOTIFICATION_ID);
			Intent myIntent = new Intent(this.service, NewLogin.class);
			// SINGLE_TOP reuses a login activity that is already on top instead of stacking a new
			// one.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

			// The server's custom message is shown to the user in the background notification.
			service.showNotification(response.customError.errorMsg, ConsoleService.BACKGROUND_NOTIFICATION_ID, myIntent, false, false);

			//Stop TimerTasks
			service.stopTimers();

			//Stop Service
	    	service.stopSelf();
		} else {
			FileLogger.writeLog("[KeepAliveTimerTaskService] processKeepAliveResponse - Response Error");
			// For an unrecognised retcode no notification is shown; the pending one is only
			// cleared before shutting down.
			service.cancelNotification(ConsoleService.PENDING_NOTIFICATION_ID);

			//Stop TimerTasks
			service.stopTimers();

			//Stop Service
	    	service.stopSelf();
		}
	}

	//Set owning service
	public void setService(ConsoleService service) {
		this.service = service;
	}

	@Override
	public void run() {
			RequestParams params = new RequestParams();
			params.put("username", service.username);
			params.put("md5passwd", service.md5Password);

			params.put("loginkey", service.loginKey);

			params.put("action", "0x00000001");

			params.put("version", "3.99.99");


             // Make RESTful webservice call using SyncHttpClient object
             SyncHttpClient client = new ActivityHttpPoster(service);
             // A missing region is passed on as an empty string.
             String region = service.getSharedPreferences("loginData", Context.MODE_PRIVATE).getString("region", "");
             client.post(TechwsUrls.getServerUrl(region), params, new TextHttpResponseHandler() {
             	@Override
             	public void setCharset(String charset) {
                     super.setCharset("ISO-8859-15");
                 }

             @Override
                 public void onSuccess(int statusCode, Header[] headers,	String data){
                 // Succesfully got a response
					processKeepAlive(data);
                 }

                 @Override
                 public void onFailure(int statusCode, Header[] headers,	String data, Throwable error) {
						// A network failure tells the user through a fixed "Network Error"
						// notification that opens the login screen, then shuts the service down.
						FileLogger.writeLog("[KeepAliveTimerTaskService] run - onFailure");
	            		//Display Necessary Error
                    	service.cancelNotification(ConsoleService.PENDING_NOTIFICATION_ID);
    					Intent myIntent = new Intent(service, NewLogin.class);
    					myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

    					// Send Notification to the User.
    					service.showNotification("Network Error", ConsoleService.BACKGROUND_NOTIFICATION_ID, myIntent, false, false);

    					//Stop TimerTasks
    					service.stopTimers();

    					//Stop Service
    			    	service.stopSelf();
                 	}

             });
	}
}
