/*
 * Periodically fetches the PC list for the console activity. Each run posts the stored login
 * values with action "0x00000102", asking for groups recursively, and hands the parsed reply
 * straight to the console. A network failure shows a non-cancelable error dialog when the console
 * is resumed and its PC task is still set, then stops the console's tasks. setConsole must be
 * called before the timer first fires.
 */
package org.britedor.mspa.console.timers;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.TimerTask;

import sw.viewer.connection.structs.ActivityHttpPoster;
import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.MyPcsResponse;

public class MyPcsTimerTask extends TimerTask {

	/**
	 * Activity that receives the results and owns the task controls; it stays null until
	 * setConsole is called.
	 */
	Console console;
	/**
	 * Client from the most recent run, kept so cancel can abort it.
	 */
	SyncHttpClient client;

	/**
	 * The dialog appears only while the console is resumed and pcsTask is set, but the tasks are
	 * stopped in every case. OK calls reconnect, finishing the activity if reconnect throws.
	 */
	private void endNetworkError(){
		FileLogger.writeLog("[MyPcsTimerTask] endNetworkError - Response Error");

		//Display Necessary Error
		if (console.resumed == true) {
			if ( console.pcsTask != null ) {
				// Dialog work is posted to the UI thread because the failure handler may run
				// elsewhere.
				console.runOnUiThread(new Runnable()
		        {
			           public void run()
			           {
		    		   //Build an Dialog With Necessary Data
		    		   AlertDialog.Builder myDialog = new AlertDialog.Builder(console);
		    		   myDialog.setTitle(R.string.error_);

		    		   myDialog.setMessage(R.string.internet_warning_details);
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
		    		   	try {
		    		   		// A failure to show the dialog is only logged.
		    		   		alert.show();
			    		} catch(Exception ex) {
			    			FileLogger.writeLog("[MyPcsTimerTask::endNetwork] - Error showing alert box: " + ex.getMessage());
			    		}
			           }
		        });

			}
		}

		//Stop Timer Tasks
		console.stopTasks();
	}

	/**
	 * No retcode is checked here; whatever the parser returns goes to the console.
	 */
	private void processMyPcsResponse(String data) {
		MyPcsResponse response = XmlResponseParser.parseMyPcs(data);

        console.setPcsResponse(response);
	}


	/**
	 * Aborts the last run's in-flight request before cancelling the timer task.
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


	@Override
	public void run() {
		RequestParams params = new RequestParams();
		params.put("username", Console.loginCredentials.getString("username", ""));
		params.put("md5passwd", Console.loginCredentials.getString("md5password", ""));

		params.put("loginkey", Console.loginData.getString("loginkey", ""));

		params.put("action", "0x00000102");

		params.put("version", "3.99.99");
    	// Both options are sent as the string "true".
    	params.put("include_groups", "true");
    	params.put("recursive", "true");


		client = new ActivityHttpPoster(console);
		client.post(TechwsUrls.getServerUrl(console.region), params, new TextHttpResponseHandler() {
            @Override
            public void setCharset(String charset) {
                super.setCharset("ISO-8859-15");
            }
			@Override
            public void onSuccess(int statusCode, Header[] headers,	String data){

                 // Succesfully got a response
				processMyPcsResponse(data);

            }


            @Override
            public void onFailure(int statusCode, Header[] headers,	String data, Throwable error) {

            	FileLogger.writeLog("[MyPcsTimerTask] run - onFailure");

            	endNetworkError();
            }

        });

	}

}
