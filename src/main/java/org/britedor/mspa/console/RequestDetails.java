package org.britedor.mspa.console;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.britedor.mspa.console.adapters.KeyValueAdapter;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.AcceptRequestResponse;
import org.britedor.mspa.console.utils.xml.CancelRequestResponse;
import org.britedor.mspa.console.utils.xml.RequestListItem;

import app.viewer.Viewer;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.adapters.CountBadgeDrawable;

public class RequestDetails extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout declineLayout;
    private FloatingActionButton acceptButton;
    private RequestListItem requestItem;
    private RecyclerView detailsList;
    private KeyValueAdapter detailsAdapter;

    private Context context;

    private void acceptRequest() {
        FileLogger.writeLog("[RequestDetails] acceptRequest");

        if (!requestItem.getId().isEmpty()) {
            acceptButton.setEnabled(false);

            SharedPreferences userPref = getSharedPreferences("loginCredentials", MODE_PRIVATE);
            SharedPreferences loginPref = getSharedPreferences("loginData", MODE_PRIVATE);

            String consoleVersion = "";
            try {
                PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                consoleVersion = packageinfo.versionName;
            } catch (PackageManager.NameNotFoundException nnfe) {
                FileLogger.writeLog("[RequestDetails] Error get version name: " + nnfe.getLocalizedMessage());
            }

            RequestParams params = new RequestParams();
            params.put("username", userPref.getString("username", ""));
            params.put("md5passwd", userPref.getString("md5password", ""));
            params.put("loginkey", loginPref.getString("loginkey", ""));
            params.put("version", "3.99.99");
            params.put("console_type", "android");
            params.put("console_version", consoleVersion);
            params.put("id", requestItem.getId());
            params.put("action", "0x00000042");

            HttpPoster poster = new HttpPoster((Activity) context);
            poster.post(TechwsUrls.getServerUrl(getSharedPreferences("loginData", MODE_PRIVATE).getString("region", "")), params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            FileLogger.writeLog("[RequestDetails] acceptRequest - onSuccess");
                            handleAcceptResponse(responseString, requestItem);
                            acceptButton.setEnabled(true);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            FileLogger.writeLog("[RequestDetails] acceptRequest - onFailure");
                            Snackbar sb = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc_please_check_your_internet_connection, Snackbar.LENGTH_LONG);
                            View sbView = sb.getView();
                            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
                            sb.show();

                            acceptButton.setEnabled(true);
                        }

                        @Override
                        public void setCharset(String charset) {
                            super.setCharset("ISO-8859-15");
                        }
                    });
        } else {
            Snackbar sb = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc_please_check_your_internet_connection, Snackbar.LENGTH_LONG);
            View sbView = sb.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
            sb.show();
        }
    }

    private void handleAcceptResponse(String xmlResponse, RequestListItem request) {
        FileLogger.writeLog("[RequestDetails] acceptRequest");

        AcceptRequestResponse response = XmlResponseParser.parseAcceptRequest(xmlResponse);

        if (response.retcode.equals("0x00000001")) {
            FileLogger.writeLog("[RequestDetails] acceptRequest - ID: " + request.getId());

            Intent intent = new Intent(getApplicationContext(), Viewer.class);
            intent.putExtra("requestid", request.getId());
            intent.putExtra("requestkey", response.requestKey);
            intent.putExtra("ServerID", response.serverID);
            intent.putExtra("is_dameware", true);

            startActivityForResult(intent, 0);
        } else if (response.retcode.equals("0x80000041")) {
            FileLogger.writeLog("[RequestDetails] acceptRequest - Request already open");

            Snackbar sb = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.request_already_open, Snackbar.LENGTH_INDEFINITE);
            View sbView = sb.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
            sb.setAction(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishScreen();
                }
            });
            sb.show();
        } else if (response.retcode.equals("0x80000042")) {
            FileLogger.writeLog("[RequestDetails] acceptRequest - Request already close");

            Snackbar sb = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.request_already_closed, Snackbar.LENGTH_INDEFINITE);
            View sbView = sb.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
            sb.setAction(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishScreen();
                }
            });
            sb.show();
        } else {
            FileLogger.writeLog("[RequestDetails] acceptRequest - Invalid response");

            Snackbar sb = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc_please_check_your_internet_connection, Snackbar.LENGTH_INDEFINITE);
            View sbView = sb.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
            sb.setAction(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishScreen();
                }
            });
            sb.show();
        }
    }

    public static void acceptRequestById(final Console activity, final String id) {
        FileLogger.writeLog("[RequestDetails] acceptRequestStatic");

        SharedPreferences userPref = activity.getSharedPreferences("loginCredentials", MODE_PRIVATE);
        SharedPreferences loginPref = activity.getSharedPreferences("loginData", MODE_PRIVATE);

        String consoleVersion = "";
        try {
            PackageInfo packageinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            consoleVersion = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            FileLogger.writeLog("[RequestDetails] acceptRequestStatic - Error get version name: " + nnfe.getLocalizedMessage());
        }

        RequestParams params = new RequestParams();
        params.put("username", userPref.getString("username", ""));
        params.put("md5passwd", userPref.getString("md5password", ""));
        params.put("loginkey", loginPref.getString("loginkey", ""));
        params.put("version", "3.99.99");
        params.put("console_type", "android");
        params.put("console_version", consoleVersion);
        params.put("id", id);
        params.put("action", "0x00000042");

        HttpPoster poster = new HttpPoster(activity);
        poster.post(TechwsUrls.getServerUrl(activity.region), params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        FileLogger.writeLog("[RequestDetails] acceptRequestStatic - onSuccess");

                        AcceptRequestResponse response = XmlResponseParser.parseAcceptRequest(responseString);

                        if (response.retcode.equals("0x00000001")) {
                            FileLogger.writeLog("[RequestDetails] acceptRequestStatic - ID: " + id);

                            Intent intent = new Intent(activity, Viewer.class);
                            intent.putExtra("requestid", id);
                            intent.putExtra("requestkey", response.requestKey);
                            intent.putExtra("ServerID", response.serverID);
                            intent.putExtra("is_dameware", true);

                            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
                        } else if (response.retcode.equals("0x80000041")) {
                            FileLogger.writeLog("[RequestDetails] acceptRequestStatic - Request already open");

                            Snackbar sb = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), R.string.request_already_open, Snackbar.LENGTH_INDEFINITE);
                            View sbView = sb.getView();
                            sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                            sb.setAction(activity.getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.refreshRequests(true, 0, 30000);
                                }
                            });
                            sb.show();
                        } else if (response.retcode.equals("0x80000042")) {
                            FileLogger.writeLog("[RequestDetails] acceptRequestStatic - Request already close");

                            Snackbar sb = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), R.string.request_already_closed, Snackbar.LENGTH_INDEFINITE);
                            View sbView = sb.getView();
                            sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                            sb.setAction(activity.getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.refreshRequests(true, 0, 30000);
                                }
                            });
                            sb.show();
                        } else {
                            FileLogger.writeLog("[RequestDetails] acceptRequestStatic - Invalid response");

                            Snackbar sb = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc_please_check_your_internet_connection, Snackbar.LENGTH_INDEFINITE);
                            View sbView = sb.getView();
                            sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                            sb.setAction(activity.getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.refreshRequests(true, 0, 30000);
                                }
                            });
                            sb.show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        FileLogger.writeLog("[RequestDetails] acceptRequestStatic - onFailure");
                        Snackbar sb = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_connect_to_this_pc_please_check_your_internet_connection, Snackbar.LENGTH_LONG);
                        View sbView = sb.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.Red));
                        sb.show();
                    }

                    @Override
                    public void setCharset(String charset) {
                        super.setCharset("ISO-8859-15");
                    }
                });
    }

    private void cancelRequest() {
        FileLogger.writeLog("[RequestDetails] cancelRequest");

        if (requestItem != null) {

            SharedPreferences userPref = getSharedPreferences("loginCredentials", MODE_PRIVATE);
            SharedPreferences loginPref = getSharedPreferences("loginData", MODE_PRIVATE);

            String consoleVersion = "";
            try {
                PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                consoleVersion = packageinfo.versionName;
            } catch (PackageManager.NameNotFoundException nnfe) {
                FileLogger.writeLog("[RequestDetails] Error get version name: " + nnfe.getLocalizedMessage());
            }

            RequestParams params = new RequestParams();
            params.put("username", userPref.getString("username", ""));
            params.put("md5passwd", userPref.getString("md5password", ""));
            params.put("loginkey", loginPref.getString("loginkey", ""));
            params.put("version", "3.99.99");
            params.put("console_type", "android");
            params.put("console_version", consoleVersion);
            params.put("id", requestItem.getId());
            params.put("action", "0x00000041");

            HttpPoster poster = new HttpPoster((Activity) context);
            poster.post(TechwsUrls.getServerUrl(getSharedPreferences("loginData", MODE_PRIVATE).getString("region", "")), params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            FileLogger.writeLog("[RequestDetails] cancelRequest - onSuccess");

                            CancelRequestResponse response = XmlResponseParser.parseCancelRequest(responseString);

                            if (response.retcode.equals("0x00000001")) {
                                finishScreen();
                            } else {
                                FileLogger.writeLog("[RequestDetails] cancelRequest - onSuccess - Invalid response");
                                Snackbar sb = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_cancel_this_request_please_check_your_internet_connection, Snackbar.LENGTH_LONG);
                                View sbView = sb.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
                                sb.show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            FileLogger.writeLog("[RequestDetails] cancelRequest - onFailure");
                            Snackbar sb = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.we_were_unable_to_cancel_this_request_please_check_your_internet_connection, Snackbar.LENGTH_LONG);
                            View sbView = sb.getView();
                            sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.Red));
                            sb.show();
                        }

                        @Override
                        public void setCharset(String charset) {
                            super.setCharset("ISO-8859-15");
                        }
                    });
        } else {
            FileLogger.writeLog("[RequestDetails] cancelRequest - Request is null");
            finishScreen();
        }
    }

    public static void cancelRequestById(final Context context, final String id) {
        FileLogger.writeLog("[RequestDetails] cancelRequest ID: " + id);

        if (id != null) {

            SharedPreferences userPref = context.getSharedPreferences("loginCredentials", MODE_PRIVATE);
            SharedPreferences loginPref = context.getSharedPreferences("loginData", MODE_PRIVATE);

            String consoleVersion = "";
            try {
                PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                consoleVersion = packageinfo.versionName;
            } catch (PackageManager.NameNotFoundException nnfe) {
                FileLogger.writeLog("[RequestDetails] Error get version name: " + nnfe.getLocalizedMessage());
            }

            RequestParams params = new RequestParams();
            params.put("username", userPref.getString("username", ""));
            params.put("md5passwd", userPref.getString("md5password", ""));
            params.put("loginkey", loginPref.getString("loginkey", ""));
            params.put("version", "3.99.99");
            params.put("console_type", "android");
            params.put("console_version", consoleVersion);
            params.put("id", id);
            params.put("action", "0x00000041");

            HttpPoster poster = new HttpPoster(context);
            poster.post(TechwsUrls.getServerUrl(context.getSharedPreferences("loginData", MODE_PRIVATE).getString("region", "")), params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            CancelRequestResponse response = XmlResponseParser.parseCancelRequest(responseString);

                            if (response.retcode.equals("0x00000001")) {
                                FileLogger.writeLog("[RequestDetails::staticCancelRequest] - Request: " + id + " rejected successfully");
                            } else {
                                FileLogger.writeLog("[RequestDetails::staticCancelRequest] - Request: " + id + " not rejected - Error code: " + response.retcode);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            FileLogger.writeLog("[RequestDetails::staticCancelRequest] - [onFailure] Error sending post: " + responseString);
                        }

                        @Override
                        public void setCharset(String charset) {
                            super.setCharset("ISO-8859-15");
                        }
                    });
        } else {
            FileLogger.writeLog("[RequestDetails::staticCancelRequest] - Error, request id is null!");
        }
    }

    private void finishScreen() {
        ActivityCompat.finishAfterTransition(this);
    }

    private void showDetails(RequestListItem requestItem) {
        if (requestItem != null) {
            FileLogger.writeLog("[RequestDetails] showDetails - ID: " + requestItem.getId());

            try {
                getSupportActionBar().setTitle(requestItem.getComputername());
            } catch (Exception e) {
                FileLogger.writeLog("[RequestDetails] showDetails - Error setTitle: " + e.getLocalizedMessage());
            }
            toolbar.setTag(requestItem.getId());

            ArrayList<String[]> details = new ArrayList<>();

            if (requestItem.getHidedetails().equalsIgnoreCase("1")) { // UNKNOWN
                details.add(new String[]{"UNKNOWN", "UNKNOWN"});
                toolbar.setTitle("UNKNOWN");
            } else { // Fill details
                toolbar.setTitle((!requestItem.getCustomername().isEmpty() ? requestItem.getCustomername() : requestItem.getComputername()));
                if (!requestItem.getCustomername().isEmpty()) {
                    details.add(new String[]{getString(R.string.customer_name), requestItem.getCustomername()});
                }
                if (!requestItem.getCustomeremail().isEmpty()) {
                    details.add(new String[]{getString(R.string.customer_email), requestItem.getCustomeremail()});
                }
                if (!requestItem.getCustomernumber().isEmpty()) {
                    details.add(new String[]{getString(R.string.customer_number), requestItem.getCustomernumber()});
                }
                if (!requestItem.getComputername().isEmpty()) {
                    details.add(new String[]{getString(R.string.computer_name), requestItem.getComputername()});
                }
                if (!requestItem.getComputerdomain().isEmpty()) {
                    details.add(new String[]{getString(R.string.computer_domain), requestItem.getComputerdomain()});
                }
                if (!requestItem.getRequestdescription().isEmpty()) {
                    details.add(new String[]{getString(R.string.problem_description), requestItem.getRequestdescription()});
                }
            }

            detailsAdapter = new KeyValueAdapter(details);
            detailsList.setLayoutManager(new LinearLayoutManager(this));
            detailsList.setAdapter(detailsAdapter);
        } else {
            FileLogger.writeLog("[RequestDetails] showDetails - Request is null");
            finishScreen();
        }
    }

    private void openTransfer() {
        Intent intent = new Intent(getApplicationContext(), TransferRequest.class);
        intent.putExtra("requestID", requestItem.getId());
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            finish();
        } else if (requestCode == 2) {
            if (resultCode == 2) {
                finishScreen();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_details);
        context = this;

        declineLayout = findViewById(R.id.llDecline);
        acceptButton = findViewById(R.id.fabAccept);
        detailsList = findViewById(R.id.rvRequestDetails);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            FileLogger.writeLog("[RequestDetails] Error setDisplayShowTitleEnabled: " + e.getLocalizedMessage());
        }
        CountBadgeDrawable d = new CountBadgeDrawable(this, R.drawable.ic_move_back_20);
        toolbar.setNavigationIcon(d);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishScreen();
            }
        });

        declineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRequest();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptRequest();
            }
        });

        SharedPreferences loginData = getSharedPreferences("loginData", MODE_PRIVATE);

        // Check if the user can cancel out of the request.
        if (loginData.getString("can_cancel_requests", "").equals("0")) {
            declineLayout.setVisibility(View.GONE);
        }

        requestItem = (RequestListItem) getIntent().getSerializableExtra("request");
        showDetails(requestItem);
        ConsoleUtils.dismissPendingNotifications(getApplicationContext());

        Intent serviceIntent = ConsoleUtils.getIntentFromPreferences(getApplicationContext(), Console.inBackgroundKey);
        if (serviceIntent != null) {
            try {
                getApplicationContext().stopService(serviceIntent);
                ConsoleUtils.deleteIntentFromPreferences(getApplicationContext(), Console.inBackgroundKey);
            } catch (Exception e) {
                FileLogger.writeLog("[RequestDetails::onResume] - Error trying to stop background service: " + e.getMessage());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.request_details_menu, menu);

        SharedPreferences loginData = getSharedPreferences("loginData", MODE_PRIVATE);
        if (loginData.getString("allow_session_transfer", "").equals("false")) {
            menu.removeItem(R.id.transfer);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.transfer) {
            openTransfer();
        }

        return true;
    }
}
