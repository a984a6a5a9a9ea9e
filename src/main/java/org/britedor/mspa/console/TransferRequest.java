/*
 * Lets a technician move one request, identified by the "requestID" intent extra, to all queues,
 * one department or one technician. Each onResume posts the stored credentials to the server to
 * fetch departments and techs. Its success handler builds a fully expanded list whose child clicks
 * record the chosen target in selectedDepartment, selectedTech and selectionType. The floating
 * button reads that shared state in submitTransfer, which shows a blocking progress dialog and
 * hands off to sendTransfer for a second post. A success retcode finishes the activity with result
 * 2; other outcomes show a server-defined dialog or a red Snackbar.
 */
package org.britedor.mspa.console;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.DepartmentsTechsResponse;

import sw.viewer.adapters.CountBadgeDrawable;
import sw.viewer.adapters.DepartmentTechAdapter;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.RetcodeResponse;
import sw.viewer.utils.xml.Tech;

public class TransferRequest extends AppCompatActivity {

	/**
	 * Stays null if the launching intent lacks the "requestID" extra; sendTransfer then skips the
	 * post.
	 */
	private String requestId;
	private EditText commentInput;
	private ExpandableListView listView;
	private LinearLayout loadingLayout;
	private FloatingActionButton transferButton;
	private Toolbar toolbar;
	private ProgressDialog progressDialog;
	private DepartmentTechAdapter adapter;

	/**
	 * Set by the child click listener; only the one matching selectionType is read when
	 * transferring.
	 */
	private Department selectedDepartment;
	private Tech selectedTech;
	/**
	 * 0 for the All group, 1 for a department, 2 for a tech, as read by the switch in
	 * submitTransfer. For the All group it takes the adapter's display index of the clicked child.
	 */
	private int selectionType;

	/**
	 * Reference to this activity for use inside the anonymous listeners and response handlers,
	 * where this names the inner object.
	 */
	private TransferRequest activity;

	/**
	 * Only wires views and listeners; the list data is fetched in onResume, so nothing is loaded
	 * until the activity resumes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_request);
		activity = this;

		requestId = getIntent().getStringExtra("requestID");

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Relies on the toolbar installed just above as the support action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setTitle(R.string.transfer);
		CountBadgeDrawable drawingBadge = new CountBadgeDrawable(this, R.drawable.ic_move_back_20);
		toolbar.setNavigationIcon(drawingBadge);

		// Back navigation reports RESULT_CANCELED so the caller can tell it apart from the result
		// 2 set after a successful transfer.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TransferRequest.this.setResult(Activity.RESULT_CANCELED);
				ActivityCompat.finishAfterTransition(activity);
			}
		});

		commentInput = findViewById(R.id.etComment);

		listView = findViewById(R.id.elvDepartmentsTechs);
		// Removes the default expand/collapse arrow; every group is expanded once data loads.
		listView.setGroupIndicator(null);

		loadingLayout = findViewById(R.id.loadingLayout);

		transferButton = findViewById(R.id.fabTransfer);
		transferButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitTransfer();
			}
		});

		// Shared by submitTransfer and sendTransfer: shown before the post and dismissed in each
		// response path. Not cancelable, so the user cannot close it while the post is in flight.
		progressDialog = new ProgressDialog(this, R.style.LoginProgressDialog);
		progressDialog.setMessage(getString(R.string.generate));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
	}

	/**
	 * Reloads the list every time the activity resumes, replacing the adapter and click listener
	 * each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadDepartmentsAndTechs();
	}

	/**
	 * Invoked by the floating button. Within this class rows are checked only by the child click
	 * listener, so the count guards against transferring with no target chosen.
	 */
	private void submitTransfer() {
		if (listView.getCheckedItemCount() > 0) {
			progressDialog.show();

			// The comment is passed as typed; an empty one is dropped later in sendTransfer.
			// Example: choosing a department with id "5" calls sendTransfer(false, true, comment,
			// "5").
			switch (selectionType) {
				case 0: // All
					FileLogger.writeLog("[TransferRequest] btnTransfer - onAllDepartmentTechSelected");
					sendTransfer(true, false, commentInput.getText().toString(), "");
					break;
				case 1: // Department
					FileLogger.writeLog("[TransferRequest] btnTransfer - onDepartmentSelected - Department: " + selectedDepartment.name);
					sendTransfer(false, true, commentInput.getText().toString(), selectedDepartment.id);
					break;
				case 2: // Tech
					FileLogger.writeLog("[TransferRequest] btnTransfer - onTechSelected - Tech: " + selectedTech.name);
					sendTransfer(false, false, commentInput.getText().toString(), selectedTech.id);
					break;
			}

		} else {
			// Nothing was checked, so no progress dialog is shown and no request is sent.
			final Snackbar snackBar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.please_select_a_queue, Snackbar.LENGTH_LONG);
			snackBar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
			snackBar.show();
		}
	}

	/**
	 * isAll takes precedence over isDepartment; with both false, iddepartmentTech is treated as a
	 * tech id. Every failure path dismisses the progress dialog that submitTransfer opened.
	 */
	private void sendTransfer(boolean isAll, boolean isDepartment, String comment, String iddepartmentTech) {
		if (requestId != null) {
			SharedPreferences loginCredentials = getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
			SharedPreferences loginData = getSharedPreferences("loginData", Context.MODE_PRIVATE);

			// Stays empty if the package lookup fails, and the post still goes ahead with an empty
			// console_version.
			String consoleVersion = "";
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				consoleVersion = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				FileLogger.writeLog("[RequestDetails] Error get version name: " + e.getLocalizedMessage());
			}

			// Credentials and login key come from two private preference files; a missing key is
			// sent as an empty string rather than stopping the post.
			RequestParams requestParams = new RequestParams();
			requestParams.put("username", loginCredentials.getString("username", ""));
			requestParams.put("md5passwd", loginCredentials.getString("md5password", ""));
			requestParams.put("loginkey", loginData.getString("loginkey", ""));
			// The version parameter is a fixed string, independent of the consoleVersion read
			// above.
			requestParams.put("version", "3.99.99");
			requestParams.put("console_type", "android");
			requestParams.put("console_version", consoleVersion);
			requestParams.put("action", "0x000000A1");
			requestParams.put("idrequest", requestId);
			// Example: for All both ids are "0"; for a tech with id "17" only idtechto=17 is sent
			// and iddepartment is left out entirely.
			if (isAll) {
				requestParams.put("iddepartment", "0");
				requestParams.put("idtechto", "0");
			} else if (isDepartment) {
				requestParams.put("iddepartment", iddepartmentTech);
			} else {
				requestParams.put("idtechto", iddepartmentTech);
			}

			// The tcomment parameter is omitted, not sent empty, when the field is blank.
			if (!comment.isEmpty()) {
				requestParams.put("tcomment", comment);
			}

			HttpPoster poster = new HttpPoster(activity);
			// The endpoint is chosen by the region stored in loginData, with an empty string when
			// no region is stored.
			poster.post(TechwsUrls.getServerUrl(getSharedPreferences("loginData", MODE_PRIVATE).getString("region", "")), requestParams, new TextHttpResponseHandler() {
				// Ignores the charset passed in and stores ISO-8859-15 instead, so the response
				// text is decoded with that charset.
				@Override
				public void setCharset(final String charset) {
					super.setCharset("ISO-8859-15");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					FileLogger.writeLog("[TransferRequest] transfer - onSuccess");

					// The dialog is dismissed right after parsing, before any branch, so it closes
					// on every retcode.
					final RetcodeResponse response = XmlResponseParser.parseRetcode(responseString);
					progressDialog.dismiss();
					if (response.retcode.equals("0x00000001")) {
						// Result code 2 tells the caller that the request was transferred
						TransferRequest.this.setResult(2);
						ActivityCompat.finishAfterTransition(activity);
					} else if (response.retcode.equals("0x8FFFFFFD")) {
						FileLogger.writeLog("[TransferRequest] transfer - onSuccess - RESPONSE_CUSTOM_ERROR_MSG");
						AlertDialog.Builder errorDialog = new AlertDialog.Builder(activity);
						errorDialog.setTitle(getResources().getString(R.string.error_));
						errorDialog.setMessage(response.customError.errorMsg);

						// Error type "2" gets Yes and No buttons, each with its own optional link;
						// any other type gets a single OK button.
						if (response.customError.errorType.equals("2")) {
							errorDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// A link is opened only when the server supplied one, trimmed
									// of surrounding whitespace; the dialog is dismissed either
									// way.
									if (response.customError.errorYesUrl != null) {
										UrlOpener.openUrl(response.customError.errorYesUrl.trim(), activity);
									}
									dialog.dismiss();
								}
							});
							errorDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (response.customError.errorNoUrl != null) {
										UrlOpener.openUrl(response.customError.errorNoUrl.trim(), activity);
									}
									dialog.dismiss();
								}
							});
						} else {
							errorDialog.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (response.customError.errorOkUrl != null) {
										UrlOpener.openUrl(response.customError.errorOkUrl.trim(), activity);
									}
									dialog.dismiss();
								}
							});
						}
						errorDialog.show();

					} else {
						// Any other retcode counts as a failed transfer; the activity stays open
						// with the selection intact so the user can retry.
						FileLogger.writeLog("[TransferRequest] transfer - onSuccess - Invalid response");
						final Snackbar snackBar = Snackbar.make(TransferRequest.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.an_error_occurred_while_transferring_your_request, Snackbar.LENGTH_LONG);
						snackBar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
						snackBar.show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
					// Transport-level failure; as with an unknown retcode, the user stays on this
					// screen.
					FileLogger.writeLog("[TransferRequest] transfer - onFailure");
					progressDialog.dismiss();
					final Snackbar snackBar = Snackbar.make(TransferRequest.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.an_error_occurred_while_transferring_your_request, Snackbar.LENGTH_LONG);
					snackBar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
					snackBar.show();
				}
			});
		} else {
			// No request id: the post is skipped, but the progress dialog must still be dismissed
			// because submitTransfer already showed it.
			FileLogger.writeLog("[TransferRequest] transfer - Request is null");
			progressDialog.dismiss();
			final Snackbar snackBar = Snackbar.make(TransferRequest.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.an_error_occurred_while_transferring_your_request, Snackbar.LENGTH_LONG);
			snackBar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
			snackBar.show();
		}
	}

	/**
	 * Unlike sendTransfer it sends no version fields and shows no progress dialog; loadingLayout
	 * stays visible until a success response hides it.
	 */
	public void loadDepartmentsAndTechs() {

		SharedPreferences loginCredentials = getSharedPreferences("loginCredentials", Context.MODE_PRIVATE);
		SharedPreferences loginData = getSharedPreferences("loginData", Context.MODE_PRIVATE);

		RequestParams requestParams = new RequestParams();
		requestParams.put("username", loginCredentials.getString("username", ""));
		requestParams.put("md5passwd", loginCredentials.getString("md5password", ""));
		requestParams.put("loginkey", loginData.getString("loginkey", ""));
		requestParams.put("action", "0x000000A0");

		HttpPoster poster = new HttpPoster(activity);
		poster.post(TechwsUrls.getServerUrl(getSharedPreferences("loginData", MODE_PRIVATE).getString("region", "")), requestParams, new TextHttpResponseHandler() {
			@Override
			public void setCharset(final String charset) {
				super.setCharset("ISO-8859-15");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				final DepartmentsTechsResponse response = XmlResponseParser.parseDepartmentsTechs(responseString);

				// Only on this retcode is the adapter built, the click listener installed and the
				// loading layout hidden.
				if (response.retcode.equals("0x00000001")) {
					adapter = new DepartmentTechAdapter(activity, response.getDepartments(), response.getTechs(), response.global.equals("true"), false, "");
					listView.setAdapter(adapter);

					// Every group is expanded so that the flat list positions used to check a row
					// include all children.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listView.expandGroup(i);
					}

					listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

							// groupPosition picks which field is filled: 0 All, 1 department, 2
							// tech. childPosition indexes straight into response.departments or
							// response.techs, so the adapter's child order must match those lists.
							switch (groupPosition) {
								case 0: // All
									selectionType = adapter.getDisplayIndex(childPosition);

									// setItemChecked needs a flat row index, not a group/child
									// pair. Example: with every group expanded and two children
									// under All, group 1 child 0 is flat row 4 (header 0, children
									// 1 and 2, header 3).
									int pos = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
									listView.setItemChecked(pos, true);
									break;
								case 1: // Departments
									selectionType = 1;
									// response is the final local captured by this load, so a
									// click reads the list from the load that installed this
									// listener.
									selectedDepartment = response.departments.get(childPosition);

									pos = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
									listView.setItemChecked(pos, true);
									break;
								case 2: // Techs
									selectionType = 2;
									selectedTech = response.techs.get(childPosition);

									pos = listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
									listView.setItemChecked(pos, true);
									break;
							}

							// Returning true marks the click as handled.
							return true;
						}

					});

					// Hiding the loading layout reveals the list only once it has been filled.
					loadingLayout.setVisibility(View.GONE);

				} else if (response.retcode.equals("0x8FFFFFFD")) {
					AlertDialog.Builder errorDialog = new AlertDialog.Builder(activity);
					errorDialog.setTitle(getResources().getString(R.string.error_));
					errorDialog.setMessage(response.customError.errorMsg);

					// Same error dialog as in sendTransfer: type "2" gives Yes/No with optional
					// links, anything else a single OK.
					if (response.customError.errorType.equals("2")) {
						errorDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (response.customError.errorYesUrl != null) {
									UrlOpener.openUrl(response.customError.errorYesUrl.trim(), activity);
								}
								dialog.dismiss();
							}
						});
						errorDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (response.customError.errorNoUrl != null) {
									UrlOpener.openUrl(response.customError.errorNoUrl.trim(), activity);
								}
								dialog.dismiss();
							}
						});
					} else {
						errorDialog.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (response.customError.errorOkUrl != null) {
									UrlOpener.openUrl(response.customError.errorOkUrl.trim(), activity);
								}
								dialog.dismiss();
							}
						});
					}
					errorDialog.show();
				} else {
					// Other retcodes leave the loading layout shown and the list empty; the
					// Snackbar reuses the transfer error text.
					final Snackbar snackBar = Snackbar.make(TransferRequest.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.an_error_occurred_while_transferring_your_request, Snackbar.LENGTH_LONG);
					snackBar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
					snackBar.show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				// A network failure also leaves the loading layout visible; the next onResume runs
				// the load again.
				FileLogger.writeLog("[RequestDetailsDepsTechsDialog] getDepartmentsTechs - onFailure");
				final Snackbar snackBar = Snackbar.make(TransferRequest.this.getWindow().getDecorView().findViewById(android.R.id.content), R.string.an_error_occurred_while_transferring_your_request, Snackbar.LENGTH_LONG);
				snackBar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
				snackBar.show();
			}

		});
	}

}
