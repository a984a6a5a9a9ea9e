/*
 * Collects a customer's details in a form, sends them to the tech web service to get a PIN and a
 * direct link, and then shows the result on a second page of a ViewFlipper. The floating button
 * runs validateInputs and then generatePin. A successful reply fills the PIN, link and email
 * template and flips to page 1. The queue row opens QueueListFragment over the content frame,
 * which calls setQueue back into this fragment. handleBack unwinds these steps one at a time.
 * setConsole must be called before the view is created, because resetForm, the request and every
 * callback use the Console's toolbar, drawer and fragment manager.
 */
package org.britedor.mspa.console.login;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.login.QueueListFragment.QueueItem;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.GeneratePinResponse;
import org.britedor.mspa.console.utils.xml.Template;

import sw.viewer.adapters.CountBadgeDrawable;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.utils.UrlOpener;

public class GeneratePinFragment extends Fragment {

	/**
	 * Page 0 holds the input form and page 1 holds the generated PIN and link; handleBack and the
	 * success callback switch between the two.
	 */
	private ViewFlipper viewFlipper;
	
	private EditText nameEdit;
	private EditText emailEdit;
	private EditText customerEdit;
	private EditText problemEdit;
	private TextView queueText;
	private ImageButton queueButton;
	private TextView directUrlText;
	private TextView pinText;
	private ImageButton copyPinButton;
	private ImageButton copyUrlButton;
	private ImageButton emailButton;
	private RelativeLayout queueLayout;
	private FloatingActionButton generateFab;
	private ProgressDialog progressDialog;
	
	private Console console;
	/**
	 * Stays null until the queue list is first opened, and keeps its reference after it is
	 * removed, so handleBack checks isAdded rather than null alone.
	 */
	private QueueListFragment queueFragment;
	
	/**
	 * Returns true when back was handled here. An open queue list is closed first. On the result
	 * page, the form is cleared and page 0 is shown again with the menu icon. Otherwise it returns
	 * false so the activity can handle back itself.
	 */
	public boolean handleBack() {
		
		if (queueFragment != null && queueFragment.isAdded()) {
			
			showGeneratePinScreen();
			
			return true;
			
		} else if (viewFlipper.getDisplayedChild() == 1) {
			
			resetForm();
			viewFlipper.setDisplayedChild(0);
			generateFab.show();
			CountBadgeDrawable d = new CountBadgeDrawable(console, R.drawable.ic_menu_20);
            console.toolbar.setNavigationIcon(d);
            
            return true;
			
		} else {
			
			return false;
			
		}
	}
	
	public Object getSelectedQueue() {
		// The tag holds the QueueItem last given to setQueue; the visible text shows only its
		// name.
		return queueText.getTag();
	}
	
	public void setQueue(QueueItem item) {
		queueText.setText(item.getName());
		// generatePin later reads this tag back as the chosen queue, so the text and the tag must
		// always be set together.
		queueText.setTag(item);
	}
	
	/**
	 * Clears the four inputs and selects the type-0 queue item. Because of this, the queue tag is
	 * never null once onCreateView has run, and generatePin can cast it without a check.
	 */
	private void resetForm() {
		
		nameEdit.setText("");
		emailEdit.setText("");
		customerEdit.setText("");
		problemEdit.setText("");
		
		setQueue(new QueueItem("0", getString(R.string.all_departments_and_technicians), 0));
		
		// The result page changes the options menu, so the menu is rebuilt for the form.
		console.invalidateOptionsMenu();
	}
	
	/**
	 * Called from handleBack and also from outside by the queue list, for example after a pick. It
	 * removes the list and restores the title, menu icon and drawer that showQueueFragment
	 * changed.
	 */
	public void showGeneratePinScreen() {
		
		FragmentTransaction transaction = console.getSupportFragmentManager().beginTransaction();
		transaction.remove(queueFragment);
		transaction.commit();
		// Runs the removal at once, so that queueFragment.isAdded() is already false before
		// handleBack is next called.
		console.getSupportFragmentManager().executePendingTransactions();
		
		console.toolbar.setTitle(R.string.gen_pin);
		CountBadgeDrawable d = new CountBadgeDrawable(console, R.drawable.ic_menu_20);
        console.toolbar.setNavigationIcon(d);
        console.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}
	
	/**
	 * Creates a new list each time and links it both ways, to the console and to this fragment, so
	 * that its selection can come back through setQueue.
	 */
	private void showQueueFragment() {
		
		queueFragment = new QueueListFragment();
		queueFragment.setConsole(console);
		queueFragment.setGeneratePinFragment(this);
		
    	FragmentTransaction transaction = console.getSupportFragmentManager().beginTransaction();
        
    	transaction.add(console.getContentFrameId(), queueFragment);
    	transaction.commit();
    	// The add takes effect now, so the fragment is attached when loadDepartmentsTechs is
    	// called.
    	console.getSupportFragmentManager().executePendingTransactions();
        
        queueFragment.loadDepartmentsTechs();
        
        console.toolbar.setTitle(R.string.session_queues);
        CountBadgeDrawable d = new CountBadgeDrawable(console, R.drawable.ic_move_back_20);
        console.toolbar.setNavigationIcon(d);
        // The drawer stays closed and locked while the list is shown, and the navigation icon
        // becomes a back arrow; showGeneratePinScreen undoes both.
        console.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	
	/**
	 * Does nothing if validation fails. Otherwise it shows the blocking progress dialog and posts
	 * the form asynchronously. Both the success and failure callbacks dismiss that dialog.
	 */
	private void generatePin() {
		
		if (validateInputs()) {
			
			progressDialog.show();
			
			String installedVersion = "";
			
			try {
				// If the package lookup fails, the error is logged and an empty console_version is
				// sent instead.
				installedVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				FileLogger.writeLog("[generatePin] Error get version name: " + e.getLocalizedMessage());
			}
			
			RequestParams postParams = new RequestParams();
			// Credentials and the login key come from the Console's shared stores; a missing key
			// is sent as an empty string rather than stopping the request.
			postParams.put("username", Console.loginCredentials.getString("username", ""));
			postParams.put("md5passwd", Console.loginCredentials.getString("md5password", ""));
			postParams.put("loginkey", Console.loginData.getString("loginkey", ""));
			postParams.put("version", "3.99.99");
			postParams.put("console_type", "android");
			postParams.put("console_version", installedVersion);
			postParams.put("action", "0x00000030");
			postParams.put("app_customer_name", nameEdit.getText());
			// Only the email is trimmed before sending; the other fields are sent exactly as
			// typed.
			postParams.put("app_customer_email", emailEdit.getText().toString().trim());
			postParams.put("app_customer_number", customerEdit.getText());
			postParams.put("app_problem_descr", problemEdit.getText());
			
			QueueItem selectedQueue = (QueueItem) queueText.getTag();

			// The queue type decides the btaction value. Only the department and technician cases
			// add the target id. Types 2 and 3 add dep or direct_tech with the item's id, and a
			// type outside 0 to 3 sends no btaction at all.
			switch (selectedQueue.getType()) {
		    case 0: //All departments / techs
		    	postParams.put("btaction", "GLOBAL");
		    	break;
		    case 1: //Your private session
		    	postParams.put("btaction", "PRIVATE");
		    	break;
		    case 2: //Dept
		    	postParams.put("btaction", "TODEP");
		    	postParams.put("dep", selectedQueue.getId());
		    	break;
		    case 3: //Tech
		    	postParams.put("btaction", "TOTECH");
		    	postParams.put("direct_tech", selectedQueue.getId());
		    	break;
			} 
			
			HttpPoster post = new HttpPoster(getActivity());
			post.post(TechwsUrls.getServerUrl(console.region), postParams, 
			new TextHttpResponseHandler() {	
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, final String response) {
					
					// The progress dialog is dismissed before the return code is checked, so every
					// branch below, including the no-PIN case, closes it.
					final GeneratePinResponse gpResponse = XmlResponseParser.parseGeneratePin(response);
				
					progressDialog.dismiss();
					
					if (gpResponse.retcode.equals("0x00000001")) { //Success
						
						FileLogger.writeLog("[GeneratePin] generatePin - onSuccess");

						// A success code with an empty PIN is only logged. The form stays on page
						// 0 and the user sees no message.
						if(!gpResponse.server.pinNr.isEmpty()) {
							
							directUrlText.setText(gpResponse.server.link);
							pinText.setText(gpResponse.server.pinNr);
							// The email button takes the template from this reply; its click
							// handler reads this tag back.
							emailButton.setTag(gpResponse.server.template);
							
							CountBadgeDrawable d = new CountBadgeDrawable(console, R.drawable.ic_move_back_20);
				            console.toolbar.setNavigationIcon(d);
				            generateFab.hide();
				            
				            viewFlipper.setDisplayedChild(1);
				            
				            console.invalidateOptionsMenu();
						} else {
							FileLogger.writeLog("[GeneratePin] generatePin - onSuccess - No pin");			
						}
						
					} else if(gpResponse.retcode.equals("0x8FFFFFFD")) { //Custom error - only message
						
						FileLogger.writeLog("[GeneratePin] generatePin - RESPONSE_CUSTOM_ERROR_MSG");
						
						AlertDialog.Builder dialog = new AlertDialog.Builder(console);
						dialog.setTitle(getResources().getString(R.string.error_));
						// Each of the two custom-error codes builds the same dialog from
						// customError: the message text, then buttons chosen by errorType.
						dialog.setMessage(gpResponse.customError.errorMsg);
						
						// Type "2" gets Yes and No buttons, each opening its own URL. Any other
						// type gets a single OK button with errorOkUrl.
						if (gpResponse.customError.errorType.equals("2")) { //Yes-No type
							
							dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									// A URL is opened only when the server sent one, and it is
									// trimmed first. The dialog is closed in either case.
									if(gpResponse.customError.errorYesUrl != null) {
										UrlOpener.openUrl(gpResponse.customError.errorYesUrl.trim(), console);
									}
									dialog.dismiss();
								}
							});
							
							dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									if(gpResponse.customError.errorNoUrl != null) {
										UrlOpener.openUrl(gpResponse.customError.errorNoUrl.trim(), console);
									}
									dialog.dismiss();
								}
							});
						
						} else { //Ok type
							dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									if(gpResponse.customError.errorOkUrl != null) {
										UrlOpener.openUrl(gpResponse.customError.errorOkUrl.trim(), console);
									}
									dialog.dismiss();
								}
							});
						}
						
						dialog.show();
						
					} else if(gpResponse.retcode.equals("0x8FFFFFFE")) { //Custom error
						
						FileLogger.writeLog("[GeneratePin] generatePin - RESPONSE_CUSTOM_ERROR");
						
						AlertDialog.Builder dialog = new AlertDialog.Builder(console);
						dialog.setTitle(getResources().getString(R.string.error_));
						dialog.setMessage(gpResponse.customError.errorMsg);
						
						if (gpResponse.customError.errorType.equals("2")) { //Yes-No type
						
							dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {				
									if(gpResponse.customError.errorYesUrl != null) {
										UrlOpener.openUrl(gpResponse.customError.errorYesUrl.trim(), console);
									}
									dialog.dismiss();
								}
							});
							
							dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {	
									if(gpResponse.customError.errorNoUrl != null) {
										UrlOpener.openUrl(gpResponse.customError.errorNoUrl.trim(), console);
									}
									dialog.dismiss();
								}
							});
							
						} else { //Ok type
							dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {								
									if(gpResponse.customError.errorOkUrl != null) {
										UrlOpener.openUrl(gpResponse.customError.errorOkUrl.trim(), console);
									}
									dialog.dismiss();
								}
							});
						}
						
						dialog.show();
						
					} else { // Some technical error
						
						FileLogger.writeLog("[GeneratePin] generatePin - Error");
						
						// Any return code not matched above ends here, with the same red retry
						// message that a transport failure shows.
						Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.error_generating_pin_please_try_again, Snackbar.LENGTH_LONG);
						snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
						snackbar.show();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
					// Called when the request fails at the HTTP level. The form stays filled so
					// the user can try again.
					FileLogger.writeLog("[GeneratePin] generatePin - onFailure");
					progressDialog.dismiss();
					
					Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.error_generating_pin_please_try_again, Snackbar.LENGTH_LONG);
					snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
					snackbar.show();
				}
				
				// Always decode responses as ISO-8859-15, whatever charset is requested
				@Override
				public void setCharset(String charset) {
				    super.setCharset("ISO-8859-15");
				}
		    });
		}
	}
	
	public void setConsole(Console console) {
		this.console = console;
	}
	
	/**
	 * Hides the queue row when the stored allow_queue_selection value is not truthy. Nothing here
	 * ever makes the row visible again.
	 */
	private void updateQueueVisibility() {
		
		SharedPreferences loginDataPrefs = getActivity().getSharedPreferences("loginData",
				Context.MODE_PRIVATE);
		
		String allow_queue_selection = loginDataPrefs.getString("allow_queue_selection","");
		
		if (!ConsoleUtils.isTruthy(allow_queue_selection)) {
			queueLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clearing the menu stops the activity's own items from showing while this fragment is active.
	 */
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { 
        //Clear menu from activity
        menu.clear();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		
		// Without this call, onCreateOptionsMenu above would not be called for this fragment.
		setHasOptionsMenu(true);
		
		View view = inflater.inflate(R.layout.generate_pin, container, false);
		queueLayout = view.findViewById(R.id.queueLayout);
		viewFlipper = view.findViewById(R.id.viewFlipper);
		
		nameEdit = view.findViewById(R.id.etName);
		emailEdit = view.findViewById(R.id.etEmail);
		customerEdit = view.findViewById(R.id.etCustomer);
		problemEdit = view.findViewById(R.id.etProblemDescription);
		queueText = view.findViewById(R.id.tvQueue);
		queueButton = view.findViewById(R.id.ibQueue);
		
		directUrlText = view.findViewById(R.id.tvDirectUrl);
		pinText = view.findViewById(R.id.tvPinCode);
		copyUrlButton = view.findViewById(R.id.ibCopyUrl);
		copyPinButton = view.findViewById(R.id.ibCopy);
		emailButton = view.findViewById(R.id.ibEmail);
		
		generateFab = view.findViewById(R.id.fabGenerate);
		
		// The dialog cannot be cancelled, so the user cannot start a second request until a
		// callback dismisses it.
		progressDialog = new ProgressDialog(getActivity(),R.style.LoginProgressDialog);
		progressDialog.setMessage(getString(R.string.generate));
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		
		problemEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter on a key press moves focus to the queue button instead of adding a
				// newline. Other keys, and the key-up, are left to the field.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					
					problemEdit.clearFocus();
					queueButton.requestFocus();
		        	return true;
		        }
		        return false;
			}
		});
		
		// The button and the whole queue row both open the same list.
		queueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showQueueFragment();
			}
		});
		
		queueLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showQueueFragment();
			}
		});

		copyPinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Any failure while copying is logged, and the user sees a not-copied message
					// instead of a crash.
					ClipboardManager clipboard = (ClipboardManager)console.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("url", pinText.getText());
					clipboard.setPrimaryClip(clip);
					
					Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.pin_copied, Snackbar.LENGTH_LONG);
					snackbar.show();
					
				} catch (Exception e) {
					FileLogger.writeLog("[GeneratePin::btnCopy] - Error copying URL: " + e.getMessage());
					
					Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.pin_not_copied, Snackbar.LENGTH_LONG);
					snackbar.show();
				}
			}
		});
		
		copyUrlButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					ClipboardManager clipboard = (ClipboardManager)console.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("url", directUrlText.getText());
					clipboard.setPrimaryClip(clip);
					
					Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.url_copied, Snackbar.LENGTH_LONG);
					snackbar.show();
				} catch (Exception e) {
					FileLogger.writeLog("[GeneratePin::btnCopy] - Error copying URL: " + e.getMessage());
					
					Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.url_not_copied, Snackbar.LENGTH_LONG);
					snackbar.show();
				}
			}
		});
		
		emailButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The template tag is set only by a successful response, which is the same step
				// that flips to the page with this button.
				Template emailTemplate = (Template) emailButton.getTag();
				
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL  ,emailTemplate.to);		
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,emailTemplate.subject);
				
				// The body marks line breaks as "%0A". Html.fromHtml collapses raw whitespace, so
				// each marker becomes a br tag and the breaks survive in the sent text.
				String bodyString = emailTemplate.body.replaceAll("%0A", "<br/>");
				
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyString));
				startActivity(Intent.createChooser(emailIntent, "Email"));
			}
		});
		
		generateFab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				generatePin();
			}
		});
		
		// The view must exist before this runs, because resetForm writes to the edit fields and
		// the queue text.
		resetForm();
		
		updateQueueVisibility();
		
		return view;
	}
	
	/**
	 * Empty fields are accepted. Fields are checked in the order name, customer, email, problem,
	 * and the first bad one gets an error and stops the check. Fields after it keep any error mark
	 * from an earlier attempt.
	 */
	private boolean validateInputs() {
		
		if (!nameEdit.getText().toString().isEmpty()) {
			if(!ConsoleUtils.isValidInput(nameEdit.getText().toString())) {
				nameEdit.setError(getString(R.string.field_has_invalid_characters));
				return false;
			} else {
				nameEdit.setError(null);
			}
		}
		
		if (!customerEdit.getText().toString().isEmpty()) {
			if(!ConsoleUtils.isValidInput(customerEdit.getText().toString())) {
				customerEdit.setError(getString(R.string.field_has_invalid_characters));
				return false;
			} else {
				customerEdit.setError(null);
			}
		}
		
		if (!emailEdit.getText().toString().trim().isEmpty()) {
			if(!ConsoleUtils.isValidEmail(emailEdit.getText().toString().trim())) {
				emailEdit.setError(getString(R.string.please_enter_a_valid_email_adress_));
				return false;
			}
		}
		// Reached only when the email is empty or valid, so its error mark is cleared in both
		// cases.
		emailEdit.setError(null);
		
		if (!problemEdit.getText().toString().isEmpty()) {
			if(!ConsoleUtils.isValidInput(problemEdit.getText().toString())) {
				problemEdit.setError(getString(R.string.field_has_invalid_characters));
				return false;
			} else {
				problemEdit.setError(null);
			}
		}
		
		return true;
	}
}
