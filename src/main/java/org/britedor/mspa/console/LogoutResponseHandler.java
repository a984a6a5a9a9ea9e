/*
 * Handles the server reply to the logout post sent by Console.logout. A network failure, the
 * retcode the code marks as success, and the error retcode with silentLogout "true" all call
 * processLogout at once with the stored quit flag. The error retcode without that flag, and any
 * other retcode, instead show a warning dialog whose OK button calls processLogout.
 */
package org.britedor.mspa.console;

import androidx.appcompat.app.AlertDialog;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;

import sw.viewer.utils.xml.RetcodeResponse;

class LogoutResponseHandler extends TextHttpResponseHandler{
	final Console console;
	final boolean quit;

	LogoutResponseHandler(Console origin, boolean quit) {
		this.console = origin;
		this.quit = quit;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		FileLogger.writeLog("[Console] doLogout - onFailure");
		console.processLogout(quit);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		FileLogger.writeLog("[Console] doLogout - onSuccess");

		RetcodeResponse retcodeResponse = XmlResponseParser.parseRetcode(responseString);
		if (retcodeResponse.retcode.equals("0x00000001")){
			//success
			FileLogger.writeLog("[Console] doLogout - onSuccess - Success");
			console.processLogout(quit);
		} else if (retcodeResponse.retcode.equals("0x8FFFFFFE")){
			//failure
			FileLogger.writeLog("[Console] doLogout - onSuccess - Error");
			// silentLogout is compared ignoring case, so "TRUE" also skips the dialog.
			if (retcodeResponse.silentLogout.toLowerCase().equals("true"))
				console.processLogout(quit);
			else{
				// The dialog can be cancelled, and cancelling does not call processLogout, so the
				// console stays open.
				AlertDialog.Builder builder = new AlertDialog.Builder(console.activity);
				builder.setTitle(R.string.internet_warning);
				builder.setMessage(R.string.internet_warning_details);
				builder.setCancelable(true);
				builder.setNeutralButton(console.getResources().getString(R.string.ok), new LogoutErrorDialogListener(this));
				AlertDialog alertDialog = builder.create();
				// show alert
				alertDialog.show();
			}
		} else {
			//response invalid
			FileLogger.writeLog("[Console] doLogout - onSuccess - Response Invalid");
			AlertDialog.Builder builder = new AlertDialog.Builder(console.activity);
			builder.setTitle(R.string.internet_warning);
			builder.setMessage(R.string.internet_warning_details);
			builder.setCancelable(true);
			builder.setNeutralButton(console.getResources().getString(R.string.ok),
					new LogoutInvalidDialogListener(this));
			AlertDialog alertDialog = builder.create();
			// show alert
			alertDialog.show();
		}
	}

	@Override
	public void setCharset(String charset){
		// Always decodes replies as ISO-8859-15, whatever charset is passed in.
		super.setCharset("ISO-8859-15");
	}
}
