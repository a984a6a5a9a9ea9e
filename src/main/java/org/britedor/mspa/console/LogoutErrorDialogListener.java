/*
 * Closes the logout error dialog and finishes the console through processLogout, using the quit
 * flag of the handler that showed it.
 */
package org.britedor.mspa.console;

import android.content.DialogInterface;

class LogoutErrorDialogListener implements DialogInterface.OnClickListener{
	final LogoutResponseHandler handler;

	LogoutErrorDialogListener(LogoutResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		this.handler.console.processLogout(this.handler.quit);
	}
}
