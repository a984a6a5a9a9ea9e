/*
 * Shows pending requests with customer details, a waiting timer and buttons to view, reject or
 * approve each one. setRequests turns each item's waiting time into a start timestamp, then swaps
 * in the list on the UI thread. Binding derives the shown time from that timestamp. The timer text
 * is computed only when a row is bound, so refreshOnUiThread must be called to make it advance.
 * Button clicks open RequestDetails or call its static accept and cancel helpers with the request
 * id.
 */
package org.britedor.mspa.console.adapters;

import android.content.Intent;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.RequestDetails;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.xml.RequestListItem;
import org.britedor.mspa.console.utils.FileLogger;

public class RequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Console console;
    private ArrayList<RequestListItem> requests;

    public RequestsAdapter(ArrayList<RequestListItem> requests, Console console) {
        this.console = console;
        this.requests = requests;
    }

    /**
     * Both refresh paths go through this single notifyDataSetChanged.
     */
    private void refreshViews() {
        notifyDataSetChanged();
    }

    public void refreshOnUiThread() {
        // Can be called from a background thread, because the notification is posted to the
        // console's UI thread.
        console.runOnUiThread(() -> refreshViews());
    }

    /**
     * The timestamp loop runs on the caller's thread. A waiting time that is not an integer throws
     * NumberFormatException there, and the list is not swapped. For example, a waiting time of
     * "90" gives startTime = now − 90000 ms, so a bind right afterwards shows 1:30.
     */
    public void setRequests(ArrayList<RequestListItem> requests) {
        // waiting time is given in seconds
        for (RequestListItem item : requests) { item.startTime = System.currentTimeMillis() - (Integer.parseInt(item.getWaitingtime())*1000); }
        // The list is kept by reference, so later changes made by the caller show up here. It is
        // swapped on the UI thread together with the notification, so no layout sees one without
        // the other.
        console.runOnUiThread(() -> {
            this.requests = requests;
            refreshViews();
        });
    }

    @Override
    public int getItemCount() {
        // Reads whichever list is currently set; setRequests replaces it only on the UI thread.
        return requests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves the row's views and listeners as they were last bound.
        final RequestListItem request = requests.get(position);
        if (request != null) {
            RequestViewHolder requestViewHolder = (RequestViewHolder) holder;
            // Hidden requests show "unknown" for both name and info, and no waiting time (a
            // recycled row's is cleared).
            if (request.getHidedetails().equalsIgnoreCase("1")) {
                requestViewHolder.customerNameView.setText(console.getString(R.string.unknown)+"\\"+console.getString(R.string.unknown));
                requestViewHolder.customerInfoView.setText(console.getString(R.string.unknown));
                requestViewHolder.timerView.setText("");
            } else {
                // Candidate texts are collected in priority order: the first becomes the name line
                // and the second the info line. With domain "D", computer "PC" and customer "Ann"
                // the list is ["D\PC", "Ann", "PC", "D"], so the name is "D\PC" and the info is
                // "Ann". With only computer "PC" the list is ["PC"], and the info shows unknown.
                ArrayList<String> details = new ArrayList<>();
                if (!request.getComputerdomain().isEmpty() && !request.getComputername().isEmpty()) {
                    details.add(request.getComputerdomain()+"\\"+request.getComputername());
                }
                if (!request.getCustomername().isEmpty()) {
                    details.add(request.getCustomername());
                }
                if (!request.getCustomeremail().isEmpty()) {
                    details.add(request.getCustomeremail());
                }
                if (!request.getComputername().isEmpty()) {
                    details.add(request.getComputername());
                }
                if (!request.getComputerdomain().isEmpty()) {
                    details.add(request.getComputerdomain());
                }
                if (!request.getCustomernumber().isEmpty()) {
                    details.add(request.getCustomernumber());
                }

                if (details.size() > 1) {
                    requestViewHolder.customerInfoView.setText(details.get(1));
                } else {
                    requestViewHolder.customerInfoView.setText(console.getString(R.string.unknown));
                }
                // With no details at all, the name line is left empty rather than showing unknown.
                String name = (details.size() > 0) ? details.get(0) : "";
                requestViewHolder.customerNameView.setText(name);

                StringBuilder builder = new StringBuilder();
                try {
                    long elapsedTime = System.currentTimeMillis() - request.startTime;

                    // Whole seconds; the long is cast to int before dividing. Example: 125000 ms
                    // gives 125 seconds, 2 minutes, 5 seconds, shown as "2:05".
                    int totalSeconds = (int)elapsedTime / 1000;
                    // sec is the remainder of the whole seconds after dividing by 60. Minutes are
                    // not wrapped into hours, so 3725 s shows as 62:05.
                    int sec = (int) (elapsedTime / 1000L) % 60;
                    int min = totalSeconds / 60;

                    builder.append(min).append(":").append(String.format(Locale.getDefault(), "%02d", sec));

                    requestViewHolder.timerView.setText(builder.toString());
                } catch (Exception elapsedTimeException) {
                    FileLogger.writeLog("[RvRequestsAdapter] onBindViewHolder - Time Exception: " + elapsedTimeException.getLocalizedMessage());
                }
            }

            // The listeners capture the request from this bind, and rebinding a recycled row
            // replaces them, so a click acts on the request that is shown.
            requestViewHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileLogger.writeLog("[RvRequestsAdapter] ibInfoClick - ID: " + request.getId());

                    Intent intent = new Intent(console, RequestDetails.class);
                    intent.putExtra("request", request);
                    // A slide-out to the left and a slide-in from the right are set on the console
                    // window before starting, so the scene transition uses them.
                    console.getWindow().setExitTransition(new Slide(Gravity.LEFT));
                    console.getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
                    ContextCompat.startActivity(console, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(console).toBundle());
                }
            });
            requestViewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestDetails.cancelRequestById(console, request.getId());
                    // After cancelling, the list is refreshed through the console; approving below
                    // triggers no refresh here.
                    console.refreshRequests(true, 0, 30000);
                }
            });
            requestViewHolder.approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestDetails.acceptRequestById(console, request.getId());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since getItemViewType is not overridden.
        return new RequestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_requests, parent, false));
    }

    public static class RequestViewHolder extends RecyclerView.ViewHolder {
        public TextView customerNameView, customerInfoView, timerView;
        public ImageButton infoButton, rejectButton, approveButton;

        public RequestViewHolder(View view) {
            super(view);
            LinearLayout rootLayout = view.findViewById(R.id.rootLayout);
            customerNameView = view.findViewById(R.id.tvCustomerNameDetails);
            customerInfoView = view.findViewById(R.id.tvCustomerInfo);
            timerView = view.findViewById(R.id.tvRequestTimer);
            infoButton = view.findViewById(R.id.ibInfo);
            rejectButton = view.findViewById(R.id.ibReject);
            approveButton = view.findViewById(R.id.ibApprove);
        }
    }
}
