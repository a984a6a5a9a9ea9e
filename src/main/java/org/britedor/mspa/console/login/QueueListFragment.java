/*
 * Loads the departments and technicians a session can be queued to from the tech web service and
 * shows them in an expandable list, with the queue already chosen checked. setConsole and
 * setGeneratePinFragment must be called, and the view created, before loadDepartmentsTechs, since
 * the request and its handler use the console, the PIN fragment, the list and the loading layout.
 * A click on an entry builds a QueueItem and hands it to the PIN fragment through setQueue, so the
 * current choice is kept there, not here. Server errors show either a dialog configured by the
 * server or a red snackbar, and each response path hides the loading layout.
 */
package org.britedor.mspa.console.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.server.TechwsUrls;
import org.britedor.mspa.console.utils.tools.XmlResponseParser;
import org.britedor.mspa.console.utils.xml.DepartmentsTechsResponse;

import sw.viewer.adapters.DepartmentTechAdapter;
import sw.viewer.connection.structs.HttpPoster;
import sw.viewer.utils.UrlOpener;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

public class QueueListFragment extends Fragment {
    private Console console;
    private GeneratePinFragment generatePinFragment;
    private LinearLayout loadingLayout;
    private DepartmentTechAdapter adapter;

    private ExpandableListView departmentsTechsList;

    /**
     * Posts the stored username, the stored md5password value as md5passwd, the login key and the
     * action code to the server URL for the console's region, then handles the XML reply
     * asynchronously. Any value missing from the stored preferences is sent as an empty string.
     */
    public void loadDepartmentsTechs() {
        RequestParams params = new RequestParams();

        params.put("username", Console.loginCredentials.getString("username", ""));
        params.put("md5passwd", Console.loginCredentials.getString("md5password", ""));
        params.put("loginkey", Console.loginData.getString("loginkey", ""));
        params.put("action", "0x000000B0");

        HttpPoster httpPoster = new HttpPoster(console);

        httpPoster.post(TechwsUrls.getServerUrl(console.region), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply branches on retcode: 0x00000001 fills the list, 0x8FFFFFFD shows the
                // server's error dialog, and any other value shows a generic snackbar.
                final DepartmentsTechsResponse response = XmlResponseParser.parseDepartmentsTechs(responseString);
                if (response.retcode.equals("0x00000001")) {
                    // The global and isPrivate flags count as true only when they equal "true"
                    // exactly, in lower case.
                    adapter = new DepartmentTechAdapter(
                            console,
                            response.getDepartments(),
                            response.getTechs(),
                            response.global.equals("true"),
                            response.isPrivate.equals("true"),
                            response.techName
                    );

                    departmentsTechsList.setAdapter(adapter);

                    // Restores the check mark for the queue the PIN fragment already holds by
                    // comparing its id with each child key.
                    QueueItem item = (QueueItem) generatePinFragment.getSelectedQueue();
                    // Every group is expanded. Inside a group, the search stops at the first child
                    // whose key matches, but the loop still goes on to the later groups.
                    for (int x = 0; x < adapter.getGroupCount(); x++) {
                        departmentsTechsList.expandGroup(x);
                        for (int y = 0; y < adapter.getChildrenCount(x); y++) {
                            if (item.id.equals(adapter.getChildKey(x, y))) {
                                // setItemChecked takes a flat list position, so the child's packed
                                // position is converted first; the conversion relies on the group
                                // having just been expanded.
                                departmentsTechsList.setItemChecked(departmentsTechsList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(x, y)), true);
                                break;
                            }
                        }
                    }

                    // Group 0 maps child 0 to type 0 with id "0" and any other child to type 1
                    // with id "1"; group 1 uses the department at that index as type 2; group 2
                    // uses the technician at that index as type 3. For example, the third
                    // department row gives departments.get(2) and a type-2 item with that
                    // department's id and name. A click in any other group only clears the choice,
                    // and returning true marks the click as handled.
                    departmentsTechsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            int childPos;

                            // Clearing first means at most one row is checked after each click.
                            departmentsTechsList.clearChoices();

                            switch (groupPosition) {
                                case 0: // Self
                                    if (childPosition == 0) {
                                        generatePinFragment.setQueue(new QueueItem(String.valueOf(0), QueueListFragment.this.getString(R.string.all_departments_and_technicians), 0));
                                    } else {
                                        generatePinFragment.setQueue(new QueueItem(String.valueOf(1), QueueListFragment.this.getString(R.string.just_me), 1));
                                    }

                                    childPos = departmentsTechsList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                                    departmentsTechsList.setItemChecked(childPos, true);
                                    break;
                                case 1: // Departments
                                    Department department = response.departments.get(childPosition);
                                    generatePinFragment.setQueue(new QueueItem(department.id, department.name, 2));

                                    childPos = departmentsTechsList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                                    departmentsTechsList.setItemChecked(childPos, true);
                                    break;
                                case 2: // Techs
                                    Tech tech = response.techs.get(childPosition);
                                    generatePinFragment.setQueue(new QueueItem(tech.id, tech.name, 3));

                                    childPos = departmentsTechsList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                                    departmentsTechsList.setItemChecked(childPos, true);
                                    break;
                            }
                            return true;
                        }
                    });

                    loadingLayout.setVisibility(View.GONE);
                } else if (response.retcode.equals("0x8FFFFFFD")) {
                    // Errors hide the loading overlay too, so the screen is not left blocked.
                    loadingLayout.setVisibility(View.GONE);
                    // Builds the dialog from the server's customError: errorType "2" gives Yes and
                    // No buttons, and any other type gives a single OK. Each button opens its own
                    // URL, trimmed of surrounding whitespace, only when that URL is non-null, then
                    // closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(console);

                    builder.setTitle(getResources().getString(R.string.error_));
                    builder.setMessage(response.customError.errorMsg);

                    if (response.customError.errorType.equals("2")) {
                        builder.setPositiveButton(getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (response.customError.errorYesUrl != null) {
                                            UrlOpener.openUrl(response.customError.errorYesUrl.trim(), console);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(getResources().getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (response.customError.errorNoUrl != null) {
                                            UrlOpener.openUrl(response.customError.errorNoUrl.trim(), console);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        builder.setNeutralButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (response.customError.errorOkUrl != null) {
                                            UrlOpener.openUrl(response.customError.errorOkUrl.trim(), console);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    }

                    builder.show();
                } else {
                    // Any other retcode is logged and reported with a red snackbar over the
                    // activity's content, not with a dialog.
                    FileLogger.writeLog("[GeneratePinQueue] getDepartmentsTechs - onSuccess - Error");
                    loadingLayout.setVisibility(View.GONE);

                    Snackbar snackbar = Snackbar.make(console.findViewById(android.R.id.content), R.string.error_getting_session_queues, Snackbar.LENGTH_LONG);

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                    snackbar.show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A network or HTTP failure shows the same red snackbar as an unknown retcode.
                FileLogger.writeLog("[GeneratePinQueue] getDepartmentsTechs - onFailure");
                loadingLayout.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(console.findViewById(android.R.id.content), R.string.error_getting_session_queues, Snackbar.LENGTH_LONG);

                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(console, R.color.Red));
                snackbar.show();
            }

            // Ignores the charset passed in and always decodes replies as ISO-8859-15.
            @Override
            public void setCharset(String charset) {
                super.setCharset("ISO-8859-15");
            }
        });
    }

    public void setConsole(Console console) {
        this.console = console;
    }

    public void setGeneratePinFragment(GeneratePinFragment generatePinFragment) {
        this.generatePinFragment = generatePinFragment;
    }

    /**
     * Removes every item already in the menu before the superclass call; setHasOptionsMenu in
     * onCreateView is what makes this callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and keeps the list and loading views for loadDepartmentsTechs;
        // no request starts here.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.generate_pin_queue, container, false);

        departmentsTechsList = view.findViewById(R.id.elvDepartmentsTechs);
        loadingLayout = view.findViewById(R.id.loadingLayout);

        return view;
    }

    /**
     * An immutable record of the chosen queue. The type is 0 for all, 1 for self, 2 for a department,
     * and 3 for a technician.
     */
    public static class QueueItem {
        /**
         * Compared with the adapter's child keys when the list is rebuilt; the all and self
         * entries use "0" and "1".
         */
        private final String id;
        private final String name;
        private final int type;

        public QueueItem(String id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
