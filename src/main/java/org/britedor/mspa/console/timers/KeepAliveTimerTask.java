/*
 * Polls the server on a timer on behalf of the console activity. Each run posts the stored login
 * values with action "0x00000001" and decodes the reply as ISO-8859-15. A "0x00000001" retcode
 * updates the polling interval and the ticket count, and can start a background upload of log
 * files. "0x8FFFFFFD", any other retcode, or a network failure shows a blocking error dialog and
 * stops the console's tasks. setConsole must be called before the timer first fires, because run,
 * the handlers and the dialog all read the console field.
 */
package org.britedor.mspa.console.timers;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.TimerTask;

import sw.viewer.connection.structs.ActivityHttpPoster;
import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.KeepAliveResponse;

public class KeepAliveTimerTask extends TimerTask {

	/**
	 * Activity supplying the region, the UI thread and the task controls; it stays null until
	 * setConsole is called.
	 */
	Console console;
	/**
	 * Client from the most recent run, kept so cancel can abort its requests; each run replaces
	 * it.
	 */
	SyncHttpClient client;


	/**
	 * Reads one file as text, Base64-encodes it and posts it with the login values, action
	 * "0x0400", the server's request id and the file's name, size and count. The result is only
	 * logged. Any exception while reading or posting is caught and logged, so one failing file
	 * does not stop the loop in sendLogFiles.
	 */
	private void sendLogFile(File file, String requestId, int file_count) {

		try {
			// The text comes back with "\n" after every line, so a non-empty file is always
			// uploaded ending in a newline.
			String fileContent = readStreamToString(new FileInputStream(file));
			// getBytes uses the platform default charset before encoding.
			String fileContent64 = Base64.encodeToString(fileContent.getBytes(), Base64.DEFAULT);

			RequestParams params = new RequestParams();
			params.put("username", Console.loginCredentials.getString("username", ""));
			params.put("md5passwd", Console.loginCredentials.getString("md5password", ""));

			params.put("loginkey", Console.loginData.getString("loginkey", ""));
			params.put("action", "0x0400");

			params.put("version", "3.99.99");

			params.put("idlogrequest", requestId);
			params.put("file_count", file_count);
			params.put("file_name", file.getName());
			params.put("file_size", file.length());
			params.put("file_content", fileContent64);

			// A new client is made for each file rather than stored in the field, so cancel() does
			// not abort these uploads.
			AsyncHttpClient client = new ActivityHttpPoster(console);
			client.post(TechwsUrls.getServerUrl(console.region), params, new TextHttpResponseHandler() {
	            @Override
	            public void setCharset(String charset) {
	                // Ignores the charset announced by the response and always decodes the body as
	                // ISO-8859-15.
	                super.setCharset("ISO-8859-15");
	            }
				@Override
	            public void onSuccess(int statusCode, Header[] headers,	String data){
					FileLogger.writeLog("[KeepAliveTimerTask] SendLog - onSuccess");

	                 // Succesfully got a response
					if (XmlResponseParser.parseRetcode(data).retcode.equals("0x00000001")) {
						FileLogger.writeLog("[KeepAliveTimerTask] Log file sent: "+ file.getName());
					} else {
						FileLogger.writeLog("[KeepAliveTimerTask] Error sending log file: "+ file.getName());
					}
	            }

	            @Override
	            public void onFailure(int statusCode, Header[] headers, String data, Throwable error) {
					FileLogger.writeLog("[KeepAliveTimerTask] SendLog - onFailure");
	            }

	        });


		} catch (Exception ex ){
			FileLogger.writeLog("[KeepAliveTimerTask] convertStreamToString exception: "+ ex.getLocalizedMessage());
		}

	}

	/**
	 * Uploads every .log file in the directory that holds the current log file, one after another
	 * on the calling thread, which is the thread started in processKeepAliveResponse.
	 */
	private void sendLogFiles(String requestId) {
		String logsDirectory =
				FileLogger.getLogFile().getParent() + "/";

		File logsDir = new File(logsDirectory);

		File[] files = logsDir.listFiles();
		// The logs directory may be missing or unreadable
		if (files == null) {
			return;
		}
		// Example: a directory holding a.log, b.log and notes.txt gives two uploads, each sent
		// with file_count 3.
		int file_count = files.length;

		for (File file : files){
	        // Only names ending in ".log" are uploaded; other files in the directory are
	        // skipped but still counted.
	        if (file.getName().endsWith(".log")) {
	        	sendLogFile(file, requestId, file_count);
	        }

	    }
	}

	/**
	 * Reads line by line until end of stream, appending "\n" after each line, then closes the
	 * reader. An exception is logged, and whatever was appended before it is returned.
	 */
	private String readStreamToString(FileInputStream is) {
		StringBuilder sb = null;
	    try {
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        sb = new StringBuilder();

	        String line;
	        while ((line = reader.readLine()) != null) {
	        	sb.append(line).append("\n");
	        }

	        reader.close();
	    } catch (Exception ex){
			FileLogger.writeLog("[KeepAliveTimerTask] convertStreamToString exception: "+ ex.getLocalizedMessage());
	    }


	    return sb.toString();
	}


	/**
	 * Shows a non-cancelable error dialog only while the console is resumed and its keep-alive
	 * task is still set. In every case it then stops the console's tasks. The OK button dismisses
	 * the dialog and calls reconnect, finishing the activity if reconnect throws.
	 */
	private void showErrorDialog(String message){

		if ( console.resumed == true && console.keepAliveTask != null ) {
			// Handlers may run off the main thread, so building and showing the dialog is posted
			// to the UI thread.
			console.runOnUiThread(new Runnable()
	        {
	           public void run()
	           {
	        	   //Build an Dialog With Necessary Data
	        	   AlertDialog.Builder myDialog = new AlertDialog.Builder(console);
	        	   myDialog.setTitle(R.string.error_);



	        	   // An empty message, passed on network failure or an unknown retcode, falls back
	        	   // to the generic internet warning text.
	        	   if ( message.isEmpty() == true ) {
	        	   		myDialog.setMessage(R.string.internet_warning_details);
	        	   } else {
	        		   myDialog.setMessage(message);
	        	   }

	        	   // With cancel disabled, the OK button is the only way out, and it always leads
	        	   // to reconnect or finish.
	        	   myDialog.setCancelable(false);

					Drawable drawable = ContextCompat.getDrawable(console, R.drawable.ic_message_information);
					drawable.setTint (ContextCompat.getColor(console, R.color.DarkGray));
	        	   	myDialog.setIcon(drawable);

	        	   	myDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    			dialog.dismiss();

		    				try {
								console.reconnect();
							} catch (Exception e) {
								console.finish();
							}
			    		}
			    	});

	        	   	AlertDialog alert = myDialog.create();
	        	   	// A failure to show the dialog is only logged; the tasks are still stopped
	        	   	// below.
	        	   	try {
	        	   		alert.show();
		    		} catch(Exception ex) {
		    			FileLogger.writeLog("[MyPcsTimerTask::endNetwork] - Error showing alert box: " + ex.getMessage());
		    		}
	           }
	        });
		}

    	//Stop timer tasks
		console.stopTasks();
    }

	/**
	 * Branches on the parsed retcode. Only "0x00000001" keeps polling; the other two branches go
	 * through showErrorDialog, which stops the tasks.
	 */
	private void processKeepAliveResponse(String data) {
		KeepAliveResponse response = XmlResponseParser.parseKeepAlive(data);

		if (response.retcode.equals("0x00000001")) {
            String timer = response.keepAliveTimer;
            // Update the keep alive data interval
            if (timer != null) {

                int newTimer = Integer.parseInt(timer);
                // Only a positive interval is applied; a zero or negative value leaves the current
                // interval unchanged.
                if(newTimer > 0) {
                	console.refreshKeepAlive(newTimer);
                }
            }

            // Set number on Ticket count
            String nTickets = response.nTickets;
            if(nTickets == null) {
                // A missing ticket count is shown as "0".
                console.setTicketsCount("0");
            } else {
                console.setTicketsCount(nTickets);
            }

            // Check if there is a log request pending
            if (!response.logRequest.isEmpty()){

				// Strips the id tags, so "<id>42</id>" becomes "42"; an empty result starts no
				// upload.
				final String requestId = response.logRequest.replace("<id>", "").replace("</id>", "");
				if (requestId != null && !requestId.isEmpty()) {
					// The file reads and per-file posts run on their own thread rather than inside
					// this response handler.
					Thread sendLogThread = new Thread() {

					    @Override
					    public void run() {
							sendLogFiles(requestId);
					    }
					};
					sendLogThread.start();
				}
            }
		} else if (response.retcode.equals("0x8FFFFFFD")){
			FileLogger.writeLog("[KeepAliveTimerTask] processKeepAliveResponse - RESPONSE_CUSTOM_ERROR_MSG");
			// The server's custom message becomes the dialog text.
			showErrorDialog(response.customError.errorMsg);
		} else {
			FileLogger.writeLog("[KeepAliveTimerTask] processKeepAliveResponse - Response Error");
			// Passing an empty string makes the dialog use the generic internet warning.
			showErrorDialog("");
		}
	}


	/**
	 * Aborts in-flight requests of the client from the last run before cancelling the timer task.
	 */
	@Override
	public boolean cancel() {
		if (client != null) {
			client.cancelAllRequests(true);
		}

		return super.cancel();
	}

	//Set Console Activity
	public void setConsole(Console console) {
		this.console = console;
	}


	/**
	 * Builds the request from the static login preferences; a missing value is sent as an empty
	 * string.
	 */
	@Override
	public void run() {
		RequestParams params = new RequestParams();
		params.put("username", Console.loginCredentials.getString("username", ""));
		params.put("md5passwd", Console.loginCredentials.getString("md5password", ""));

		params.put("loginkey", Console.loginData.getString("loginkey", ""));

		params.put("action", "0x00000001");

		params.put("version", "3.99.99");

		// Stored in the field so that cancel can reach this run's request.
		client = new ActivityHttpPoster(console);
		client.post(TechwsUrls.getServerUrl(console.region), params, new TextHttpResponseHandler() {
            @Override
            public void setCharset(String charset) {
                super.setCharset("ISO-8859-15");
            }
			@Override
            public void onSuccess(int statusCode, Header[] headers,	String data){

                 // Succesfully got a response
				processKeepAliveResponse(data);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers,	String data, Throwable error) {

            	FileLogger.writeLog("[KeepAliveTimerTask] run - onFailure");
            	showErrorDialog("");
            }

        });

	}

}
