/*
 * Shows one remote computer's details, passed in the launching intent, and starts a remote session
 * to it. onCreate reads the serialized "computer" extra and wires the toolbar and connect button.
 * showDetails then fills a key/value list and sets the button's state. Pressing the button runs
 * connectToPc, which posts the stored login values and the computer's UID to the region's server
 * URL and passes the XML reply to handleConnectResponse, which opens the Viewer activity on
 * success. connectToPcDirect and handleDirectResponse do the same from a Console without this
 * screen, and also show a server-defined dialog for one error code.
 */
package org.britedor.mspa.console;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.britedor.mspa.console.adapters.KeyValueAdapter;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.ConnectToPCResponse;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;

import app.viewer.Viewer;
import sw.viewer.adapters.CountBadgeDrawable;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.utils.UrlOpener;

public class PcDetails extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private FloatingActionButton connectButton;
    /**
     * Read once in onCreate from the "computer" extra and used by connectToPc for the UID sent to
     * the server; showDetails reads the same extra again on its own.
     */
    private PCGroupContentServer computer;
    /**
     * Holds this activity so the anonymous listeners and HTTP callbacks below can reach it as a
     * Context or cast it to Activity.
     */
    private Context context;

    private KeyValueAdapter adapter;

    // <editor-fold desc="Java Native">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_details);
        context = this;

        computer = (PCGroupContentServer) getIntent().getSerializableExtra("computer");
        recyclerView = findViewById(R.id.rvPcDetails);
        connectButton = findViewById(R.id.fabConnect);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null; the catch keeps a missing action bar from aborting
        // onCreate and only logs it.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            FileLogger.writeLog("[PcDetails] Error setDisplayShowTitleEnabled: " + e.getLocalizedMessage());
        }

        // The badge drawable replaces the default up arrow, so the listener below handles the
        // click itself by finishing the activity.
        CountBadgeDrawable countBadgeDrawable = new CountBadgeDrawable(this, R.drawable.ic_move_back_20);
        toolbar.setNavigationIcon(countBadgeDrawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectToPc();
            }
        });

        // Runs last because it needs toolbar, recyclerView, connectButton and context already
        // assigned above.
        showDetails(getIntent());
    }
    // </editor-fold>

    // <editor-fold desc="Logic">
    private void connectToPc() {
        FileLogger.writeLog("[PcDetails] connectToPc");
        // The button stays disabled until one of the callbacks below re-enables it, so a second
        // tap cannot send a duplicate request while one is pending.
        connectButton.setEnabled(false);

        SharedPreferences loginCredentials = getSharedPreferences("loginCredentials", MODE_PRIVATE);
        SharedPreferences loginData = getSharedPreferences("loginData", MODE_PRIVATE);

        // If the package lookup fails, console_version is sent as an empty string.
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.writeLog("[PcDetails] Error get version name: " + e.getLocalizedMessage());
        }

        // Each stored value falls back to an empty string when its preference is missing, so the
        // request is still sent; action and version are fixed literals sent unchanged.
        RequestParams params = new RequestParams();
        params.put("username", loginCredentials.getString("username", ""));
        params.put("md5passwd", loginCredentials.getString("md5password", ""));
        params.put("loginkey", loginData.getString("loginkey", ""));
        params.put("version", "3.99.99");
        params.put("console_type", "android");
        params.put("console_version", appVersion);
        params.put("server_uniqueid", computer.getUid());
        params.put("action", "0x0000010D");

        // The region string from loginData, or "" when absent, selects the server URL through
        // TechwsUrls.
        new HttpPoster((Activity) context).post(TechwsUrls.getServerUrl(this.getSharedPreferences("loginData", MODE_PRIVATE)
                .getString("region", "")), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                FileLogger.writeLog("[PcDetails] connectToPc - onFailure");

                // The snackbar attaches to the window's content view, and the red background marks
                // it as an error.
                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc_please_check_your_internet_connection, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
                snackbar.show();

                connectButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FileLogger.writeLog("[PcDetails] connectToPc - onSuccess");

                handleConnectResponse(responseString);

                connectButton.setEnabled(true);
            }

            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }
        });
    }

    private void handleConnectResponse(String response) {
        ConnectToPCResponse connectResponse = XmlResponseParser.parseConnectToPc(response);
        String requestKey = connectResponse.request.requestKey;
        String requestID = connectResponse.request.id;
        String serverID = connectResponse.request.serverID;

        // Only this exact retcode literal together with a non-empty request id opens the Viewer;
        // both other outcomes show the same red snackbar and differ only in the log line.
        if (connectResponse.retcode.equals("0x00000001")) {
            if (!connectResponse.request.id.isEmpty()) {
                FileLogger.writeLog("[PcDetails] connectToPc - ID: " + connectResponse.request.id);

                // The Viewer receives the id, key and server ID from the reply plus this
                // computer's UID; the boolean extra is always true here.
                Intent viewer = new Intent(getApplicationContext(), Viewer.class);
                viewer.putExtra("requestid", requestID);
                viewer.putExtra("requestkey", requestKey);
                viewer.putExtra("ServerID", serverID);
                viewer.putExtra("server_uid", computer.getUid());
                viewer.putExtra("is_dameware", true);
                startActivity(viewer);
            } else {
                FileLogger.writeLog("[PcDetails] connectToPc - empty ID");

                Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
                snackbar.show();
            }
        } else {
            FileLogger.writeLog("[PcDetails] connectToPc - Invalid response ID");

            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
            snackbar.show();
        }
    }

    /**
     * Static counterpart of connectToPc for the Console screen: it needs no PcDetails instance,
     * takes the region from console.region instead of preferences, and has no button to lock, so
     * repeated calls each send their own request.
     */
    public static void connectToPcDirect(Console console, PCGroupContentServer computer) {
        FileLogger.writeLog("[PcDetails] connectToPcDirect");

        SharedPreferences loginCredentials = console.getSharedPreferences("loginCredentials", MODE_PRIVATE);
        SharedPreferences loginData = console.getSharedPreferences("loginData", MODE_PRIVATE);

        String appVersion = "";
        try {
            appVersion = console.getPackageManager().getPackageInfo(console.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.writeLog("[PcDetails] Error get version name: " + e.getLocalizedMessage());
        }

        RequestParams params = new RequestParams();
        params.put("username", loginCredentials.getString("username", ""));
        params.put("md5passwd", loginCredentials.getString("md5password", ""));
        params.put("loginkey", loginData.getString("loginkey", ""));
        params.put("version", "3.99.99");
        params.put("console_type", "android");
        params.put("console_version", appVersion);
        params.put("server_uniqueid", computer.getUid());
        params.put("action", "0x0000010D");

        new HttpPoster(console).post(TechwsUrls.getServerUrl(console.region),
                params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                FileLogger.writeLog("[PcDetails] connectToPcDirect - onFailure");

                Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc_please_check_your_internet_connection, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                snackbar.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FileLogger.writeLog("[PcDetails] connectToPcDirect - onSuccess");

                // Only the UID is passed on, so the static handler does not need the computer
                // object.
                handleDirectResponse(console, responseString, computer.getUid());
            }

            @Override
            public void setCharset(final String charset) {
                super.setCharset("ISO-8859-15");
            }
        });
    }

    /**
     * Same checks as handleConnectResponse with one extra retcode branch; every view, color and
     * dialog here belongs to the Console activity.
     */
    private static void handleDirectResponse(Console console, String response, String computerUid) {
        ConnectToPCResponse connectResponse = XmlResponseParser.parseConnectToPc(response);
        String requestKey = connectResponse.request.requestKey;
        String requestID = connectResponse.request.id;
        String serverID = connectResponse.request.serverID;

        if (connectResponse.retcode.equals("0x00000001")) {
            if (!connectResponse.request.id.isEmpty()) {
                FileLogger.writeLog("[PcDetails] connectToPcDirect - ID: " + connectResponse.request.id);

                Intent viewer = new Intent(console, Viewer.class);
                viewer.putExtra("requestid", requestID);
                viewer.putExtra("requestkey", requestKey);
                viewer.putExtra("ServerID", serverID);
                viewer.putExtra("server_uid", computerUid);
                viewer.putExtra("is_dameware", true);
                console.startActivity(viewer);
            } else {
                FileLogger.writeLog("[PcDetails] connectToPcDirect - empty ID");

                Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                snackbar.show();
            }
        } else if (connectResponse.retcode.equals("0x8FFFFFFD")) {
            final AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(console);
            errorDialogBuilder.setMessage(connectResponse.customError.errorMsg);

            // errorType "2" yields Yes and No buttons; any other value yields a single OK button.
            if (connectResponse.customError.errorType.equals("2")) {  // Yes/No buttons
                errorDialogBuilder
                        .setPositiveButton(console.getString(R.string.yes), (dialog, id) -> {
                            // Each button opens its own URL only when the server sent one,
                            // trimming surrounding whitespace first, and dismisses the dialog
                            // either way.
                            if (connectResponse.customError.errorYesUrl != null)
                                    UrlOpener.openUrl(connectResponse.customError.errorYesUrl.trim(), console);
                            dialog.dismiss();
                        })
                        .setNegativeButton(console.getString(R.string.no), (dialog, id) -> {
                            if (connectResponse.customError.errorNoUrl != null)
                                    UrlOpener.openUrl(connectResponse.customError.errorNoUrl.trim(), console);
                            dialog.dismiss();
                        });
            } else {  // Just Ok button
                errorDialogBuilder
                        .setNeutralButton(console.getString(R.string.ok), (dialog, id) -> {
                            if (connectResponse.customError.errorOkUrl != null)
                                    UrlOpener.openUrl(connectResponse.customError.errorOkUrl.trim(), console);
                            dialog.dismiss();
                        });
            }

            errorDialogBuilder.show();
        } else {
            FileLogger.writeLog("[PcDetails] connectToPcDirect - Invalid response ID");

            Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
            snackbar.show();
        }
    }

    /**
     * finishAfterTransition lets a return transition play before the activity closes; it is used
     * both for the up button and when no computer was passed.
     */
    private void navigateUp() {
        ActivityCompat.finishAfterTransition(this);
    }
    // </editor-fold>

    // <editor-fold desc="Other">
    private void showDetails(Intent intent) {
        FileLogger.writeLog("[PcDetails] showDetails");

        try {
            PCGroupContentServer server = (PCGroupContentServer) intent.getSerializableExtra("computer");

            // Without a computer there is nothing to show, so the screen closes at once.
            if (server == null) {
                FileLogger.writeLog("[PcDetails] showDetails - Computer is null");
                navigateUp();
                return;
            }

            try {
                getSupportActionBar().setTitle(server.getName());
            } catch (Exception e) {
                FileLogger.writeLog("[PcDetails] showDetails - Error setTitle: " + e.getLocalizedMessage());
            }
            toolbar.setTag(server.getUid());

            // ft parses in GMT while printFormat formats in the device's default zone with the
            // same pattern, so each timestamp is converted to local time; for example 23:30:00 GMT
            // is shown as 01:30:00 of the next day on a device two hours ahead.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat printFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            ft.setTimeZone(TimeZone.getTimeZone("GMT"));

            // Six label/value pairs in fixed order; any empty value is shown as "-".
            ArrayList<String[]> list = new ArrayList<>(6);
            list.add(new String[]{getString(R.string.computer_name), server.getName().isEmpty() ? "-" : server.getName()});
            // A missing computerGroup extra or a timestamp not matching the pattern throws; the
            // outer catch only logs it, so no adapter is set, no rows appear and the button keeps
            // its state from the layout.
            list.add(new String[]{getString(R.string.computer_group), intent.getStringExtra("computerGroup").isEmpty() ? "-" : intent.getStringExtra("computerGroup")});
            list.add(new String[]{getString(R.string.service_version), server.getSv().isEmpty() ? "-" : server.getSv()});
            list.add(new String[]{getString(R.string.computer_network), server.getCd().isEmpty() ? "-" : server.getCd()});
            list.add(new String[]{getString(R.string.last_seen), server.getLs().isEmpty() ? "-" : printFormat.format(ft.parse(server.getLs()))});
            list.add(new String[]{getString(R.string.last_access), server.getLa().isEmpty() ? "-" : printFormat.format(ft.parse(server.getLa()))});

            adapter = new KeyValueAdapter(list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

            // Only the exact string "1" enables the button with the darker tint; any other value
            // leaves it disabled and gray.
            if (server.getSt().equals("1")) {
                connectButton.setEnabled(true);
                connectButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.DarkGray)));
            } else {
                connectButton.setEnabled(false);
                connectButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.Gray)));
            }
        } catch (Exception e) {
            FileLogger.writeLog("[PcDetails] - showDetails - Exception: " + e.getLocalizedMessage());
        }
    }
    // </editor-fold>
}
