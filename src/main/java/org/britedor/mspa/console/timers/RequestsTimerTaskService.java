/*
 * Service-side poll for pending requests that turns each reply into a notification. Each run posts
 * the service's credentials with action "0x00000010". On success with items, it walks the list;
 * for each item whose numeric id exceeds the service's highest id seen, it records that id and the
 * list size and posts a pending-requests notification. An empty list clears that notification. Any
 * other retcode clears it and stops the timers and the service. A network failure only stops them,
 * and a null parse result is just logged. The service's requestCount is shared state that keeps an
 * already-seen request from notifying again.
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

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.ConsoleService;
import org.britedor.mspa.console.RequestDetails;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.RequestListItem;
import org.britedor.mspa.console.utils.xml.RequestsResponse;

public class RequestsTimerTaskService extends TimerTask {


	private ConsoleService service;


	/**
	 * The two log lines at the top of the success branch only report the size and the first item's
	 * id; the loop below decides what to notify.
	 */
	private void processRequestsResponse(String data) {
		FileLogger.writeLog("[RequestsTimerTaskService::ProcessRequestsResponse] - Received requests list update");

		RequestsResponse response = XmlResponseParser.parseRequests(data);

		if (response != null) {
			if(response.retcode.equals("0x00000001")) {
				if (response.requests.size() > 0) {
    				FileLogger.writeLog("[RequestsTimerTaskService::processRequestsResponse] - NumberOfRequests: " + response.requests.size());
    				FileLogger.writeLog("[RequestsTimerTaskService::processRequestsResponse] - RequestID: " + response.requests.get(0).getId());

					for (RequestListItem item : response.requests) {
						// An id that fails to parse stays 0, so it cannot pass the check below
						// while requestCount is zero or more.
						int requestId = 0;
						//Convert String To Int
                    	try {
                    		requestId = Integer.parseInt(item.getId());
                    	} catch ( Exception e ){
    	            		FileLogger.writeLog("[RequestsTimerTaskService::processRequestsResponse] - Exception: "+ e.getLocalizedMessage());
                    	}

                        // Example: with requestCount 12 and ids 10, 13 and 15, id 10 is skipped.
                        // Id 13 notifies and sets 13, then id 15 notifies and sets 15. Both posts
                        // use PENDING_NOTIFICATION_ID.
                        if (requestId > service.requestCount){
                            service.requestCount = requestId;
                            // This records the size of the whole list, not just the number of new
                            // items.
                            service.pendingRequestCount = response.requests.size();
                			//Intent to display Requests Activity.
                			Intent myIntent;
                			String notificationMsg;
                			// With exactly one request, the first item is that request. The
                			// notification opens its details, and it is also stored on the
                			// service. With more requests, the notification opens Console with
                			// showReqs set.
                			if (response.requests.size() == 1) {
                                myIntent = new Intent(service, RequestDetails.class);
                                myIntent.putExtra("request", response.requests.get(0));
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                //Update Global Variable so Intent can get it
                                service.setRequestData(response.requests.get(0));
                            } else {
                                myIntent = new Intent(service, Console.class);
                                myIntent.putExtra("showReqs",true);
                            }
                            // Example: three pending requests give "#" plus the pending_requests
                            // string plus ":3".
                            notificationMsg = "#" + service.getString(R.string.pending_requests) + ":" + response.requests.size();

		                    //Send Notification to the User.
		                    service.showNotification(notificationMsg, ConsoleService.PENDING_NOTIFICATION_ID, myIntent, true, false);
                        }
					}
				} else {
					//Everything was processed. Clear notification
	    	    	service.cancelNotification(ConsoleService.PENDING_NOTIFICATION_ID);
				}

			} else if ( response.retcode.equals("0x8FFFFFFD") ) {
				FileLogger.writeLog("[RequestsTimerTaskService] processRequestsResponse - RESPONSE_CUSTOM_ERROR_MSG: " + response.customError.errorMsg);
	    	    service.cancelNotification(ConsoleService.PENDING_NOTIFICATION_ID);

	    	    //Stop TimerTasks
				service.stopTimers();

	    	    //Stop Service
		    	service.stopSelf();
			} else {
				FileLogger.writeLog("[RequestsTimerTaskService] processRequestsResponse - Unknown error - RetCode: " + response.retcode);
	    	    service.cancelNotification(ConsoleService.PENDING_NOTIFICATION_ID);

	    	    //Stop TimerTasks
				service.stopTimers();

	    	    //Stop Service
		    	service.stopSelf();
			}

		} else {
			// A null parse result leaves the timers and service running, so the next tick tries
			// again.
			FileLogger.writeLog("[RequestsTimerTaskService::processRequestsResponse] - Error parsing Requests XML - Request list is null!!");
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

			params.put("action", "0x00000010");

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
                    processRequestsResponse(data);
                 }

                 @Override
                 public void onFailure(int statusCode, Header[] headers,	String data, Throwable error) {
            			// Unlike the keep-alive service, a network failure here shows no
            			// notification; it only stops the timers and the service.
            			FileLogger.writeLog("[RequestsTimerTask] run - Network error!");

    	    	    	//Stop TimerTasks
    					service.stopTimers();

    	    	    	//Stop Service
    			    	service.stopSelf();
                 }

             });

	}
}
