package org.britedor.mspa.console.login;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.adapters.RequestsAdapter;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.xml.RequestListItem;
import org.britedor.mspa.console.utils.xml.RequestsResponse;

/**
 * Lists pending requests, keeps the empty-state label in step with the list, and shows a snackbar
 * with a sound when request ids higher than any seen before arrive.
 */
public class RequestsFragment extends Fragment {

    public RequestsFragment() {

    }

    private RecyclerView requestList;
    private Console console;

    private TextView noRequestsView;

    private RequestsResponse requestsResponse = new RequestsResponse();
    private RequestsAdapter adapter;
    /**
     * This is the highest request id announced so far. It resets to 0 in onCreate, so after a fresh
     * creation every request is treated as new again.
     */
    private int lastRequestId;

    public SwipeRefreshLayout swipeRefresh;

    /**
     * Ids are parsed as integers and compared with lastRequestId. One new request produces a
     * snackbar that opens that request. Two or more produce a generic snackbar that opens the
     * list. For example, with lastRequestId 5 and ids 4, 6, 7, 8, the 4 is skipped, the 6 is
     * recorded, the 7 switches to generic mode, and the loop goes on so lastRequestId ends at 8.
     */
    private void notifyNewRequests(ArrayList<RequestListItem> requests) {
        int requestId;
        boolean show = false;
        boolean showGeneric = false;
        RequestListItem lastToShow = null;

        for (RequestListItem requestListItem : requests) {
            // Integer.valueOf throws NumberFormatException if an id is not numeric, and that
            // aborts the whole notification.
            if ((requestId = Integer.valueOf(requestListItem.getId())) <= lastRequestId)
                continue;

            lastRequestId = requestId;

            show = true;

            if (lastToShow != null) {
                showGeneric = true;
                continue;
            }

            lastToShow = requestListItem;
        }

        if (!show)
            return;

        if (showGeneric) {
            final Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), R.string.new_request, Snackbar.LENGTH_LONG);

            snackbar.setAction(R.string.open, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();

                    console.showRequests();
                }
            });

            // The my computers fragment is given the snackbar object, so it keeps the current one.
            console.getMyPcsFragment().setSnackbar(snackbar);

            snackbar.show();

            MediaPlayer mp = MediaPlayer.create(console, R.raw.new_request);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } else if (lastToShow != null) {
            String message = console.getString(R.string.new_request) + "\n" + lastToShow.getComputerdomain() + "\\" + lastToShow.getCustomername();

            final Snackbar snackbar = Snackbar.make(console.getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

            final RequestListItem clickedItem = lastToShow;

            snackbar.setAction(R.string.open, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();

                    console.openRequest(clickedItem);
                }
            });

            console.getMyPcsFragment().setSnackbar(snackbar);

            snackbar.show();

            MediaPlayer mp = MediaPlayer.create(console, R.raw.new_request);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }

    }

    private void updateEmptyView(RequestsResponse requestsResponse) {
        if (requestsResponse.requests.size() > 0) {
            noRequestsView.setVisibility(View.GONE);
        } else
            noRequestsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        final RequestsResponse lastRequestsResponse = requestsResponse;

        if (lastRequestsResponse.requests.size() > 0) {
            noRequestsView.setVisibility(View.GONE);
        } else
            noRequestsView.setVisibility(View.VISIBLE);
    }

    public void setConsole(Console console) {
        this.console = console;
        adapter = new RequestsAdapter((ArrayList<RequestListItem>) requestsResponse.requests, console);
    }

    public void setRefreshing(final boolean refreshing) {
        console.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(refreshing);
            }
        });
    }

    public void setRequestsResponse(final RequestsResponse requestsResponse) {
        this.requestsResponse = requestsResponse;

        // The adapter is made with the console, so a view created before the first response has
        // it too; each response only swaps its list.
        if (adapter == null) {
            adapter = new RequestsAdapter((ArrayList<RequestListItem>) requestsResponse.requests, console);
        }

        adapter.setRequests((ArrayList<RequestListItem>) requestsResponse.requests);

        // isAdded() decides the branch: when it is false, new requests are announced; when it is true,
        // the pull-to-refresh spinner is stopped and refreshing is enabled again, also for an
        // empty list.
        if(requestsResponse.requests.size() > 0 && !isAdded()){
            FileLogger.writeLog("[Requests] setRequestsResponse - Notification");
            notifyNewRequests((ArrayList<RequestListItem>) requestsResponse.requests);
        }
        else if(isAdded()){
            FileLogger.writeLog("[Requests] setRequestsResponse - Notification is added");
            setRefreshing(false);
            setRefreshEnabled(true);
        }



        // Before onCreateView has run there is no empty-state view, so only the data is stored.
        if (noRequestsView == null)
            return;

        console.runOnUiThread(() -> updateEmptyView(requestsResponse));
    }

    public void setRefreshEnabled(final boolean enabled) {
        console.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setEnabled(enabled);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lastRequestId = 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.requests, container, false);

        swipeRefresh = v.findViewById(R.id.swipeRefreshLayout);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing is turned off while the load runs. Without a session nothing is
                // loaded, so the spinner is simply cleared.
                if (Console.loginData != null) {
                    setRefreshing(true);
                    setRefreshEnabled(false);

                    console.refreshRequests(true, 0, 30000);
                } else {
                    setRefreshing(false);
                }
            }
        });

        requestList = v.findViewById(R.id.rvRequests);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        requestList.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(console);
        requestList.setLayoutManager(layoutManager);

        requestList.setAdapter(adapter);

        noRequestsView = v.findViewById(R.id.tvNoPendingRequests);

        // This reschedules itself every second while this view lives; once the view is destroyed
        // the loop ends, and the next onCreateView starts another. The adapter is made in
        // setConsole, before any view.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                if (adapter == null || getView() != v)
                    return;

                adapter.refreshOnUiThread();

                h.postDelayed(this, 1000);
            }
        }, 1000);
        return v;
    }
}
