/*
 * OK listener for the invalid-response logout dialog: dismisses it and lets processLogout finish
 * the console with the handler's quit flag.
 */
package org.britedor.mspa.console;

import android.content.DialogInterface;

class LogoutInvalidDialogListener implements android.content.DialogInterface.OnClickListener{
	final LogoutResponseHandler handler;

	LogoutInvalidDialogListener(LogoutResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		this.handler.console.processLogout(this.handler.quit);
	}
}
