/*
 * Shows a list of applications as cards in a RecyclerView, sorted and laid out by one of five sort
 * modes. setApplications and setSortMode sort the shared list in place through sortBy and then ask
 * for a full rebind. onBindViewHolder then fills each card from the item at that position. The
 * sort mode also picks which property goes in the always-visible left column, while the right
 * column lists the rest only for items whose isExpanded flag is set, which toggleExpanded flips.
 * Each property row is a pair of TextViews, a label and a value, inflated from two layouts.
 */
package sw.viewer.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.viewer.DrawableIds;
import app.viewer.LayoutIds;
import app.viewer.ResourceIds2;
import app.viewer.StringIds;
import app.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoApplication;

public class ApplicationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced as a whole by setApplications and sorted in place, so positions given to
     * toggleExpanded and onBindViewHolder always refer to the current order.
     */
    private List<SystemInfoApplication> applications;
    private final Viewer viewer;

    // 0 description, 1 version, 2 producer, 3 path, 4 usage
    public int sortMode;
    /**
     * Direction the next sort uses; setSortMode changes it only after it has sorted.
     */
    private boolean ascending;

    /**
     * Starts empty, set to sort by version (mode 1) in ascending order.
     */
    public ApplicationListAdapter(Viewer v)
    {
        this.viewer = v;
        this.applications = new ArrayList<>();
        this.sortMode = 1;
        this.ascending = true;
    }

    /**
     * Adds a label row and a value row for the description, or nothing when the description is
     * empty; the producer, path and version helpers below work the same way on their own property.
     */
    private void addDescriptionRows(LinearLayout column, SystemInfoApplication a) {

        if (!a.getDescription().isEmpty()) {

            // Inflated without a parent, so the layout's own layout_ attributes are dropped and
            // the column's default layout parameters apply when the view is added.
            TextView property = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.x0, null, false);
            property.setText(this.viewer.getString(StringIds.stringF1));
            column.addView(property);
            TextView value = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.w0, null, false);
            value.setText(a.getDescription());
            column.addView(value);
        }
    }

    /**
     * Unlike the other helpers, usage is always added, with its integer followed by " KB", so 2048
     * is shown as "2048 KB".
     */
    private void addUsageRows(LinearLayout column, SystemInfoApplication a) {

        TextView property = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.x0, null, false);
        property.setText(this.viewer.getString(StringIds.stringLowerR2));
        column.addView(property);
        TextView value = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.w0, null, false);
        value.setText(a.getUsage()+" KB");
        column.addView(value);
    }

    private void addProducerRows(LinearLayout column, SystemInfoApplication a) {

        if (!a.getProducer().isEmpty()) {

            TextView property = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.x0, null, false);
            property.setText(this.viewer.getString(StringIds.stringLowerR3));
            column.addView(property);
            TextView value = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.w0, null, false);
            value.setText(a.getProducer());
            column.addView(value);
        }
    }

    private void addPathRows(LinearLayout column, SystemInfoApplication a) {

        if (!a.getPath().isEmpty()) {

            TextView property = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.x0, null, false);
            property.setText(this.viewer.getString(StringIds.stringLowerB4));
            column.addView(property);
            TextView value = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.w0, null, false);
            value.setText(a.getPath());
            column.addView(value);
        }
    }

    private void addVersionRows(LinearLayout column, SystemInfoApplication a) {

        if (!a.getVersion().isEmpty()) {

            TextView property = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.x0, null, false);
            property.setText(this.viewer.getString(StringIds.stringLowerK6));
            column.addView(property);
            TextView value = (TextView) this.viewer.getLayoutInflater().inflate(LayoutIds.w0, null, false);
            value.setText(a.getVersion());
            column.addView(value);
        }
    }

    /**
     * Puts the property the list is sorted by into the left column, so the sort key stays visible
     * while collapsed; mode 0 adds nothing because the card title already shows the description,
     * and a mode outside 0 to 4 adds nothing either.
     */
    private void fillPrimaryColumn(ApplicationViewHolder holder, SystemInfoApplication a) {

        switch (this.sortMode) {
            case 0: {
            }
            break;
            case 1: {
                addVersionRows(holder.leftColumn, a);
            }
            break;
            case 2: {
                addProducerRows(holder.leftColumn, a);
            }
            break;
            case 3: {
                addPathRows(holder.leftColumn, a);
            }
            break;
            case 4: {
                addUsageRows(holder.leftColumn, a);
            }
            break;
        }
    }

    /**
     * Lists in the expanded card the properties the left column does not show for the current
     * mode; mode 4 is the only one that also repeats the description here.
     */
    private void fillSecondaryColumn(ApplicationViewHolder holder, SystemInfoApplication a) {

        switch (this.sortMode) {
            // Description sorting has no left column, so its version is shown here first.
            case 0:
                addVersionRows(holder.rightColumn, a);
            // Case 0 has no break, so it continues here and also adds producer, path and usage
            // after the version.
            case 1: {
                addProducerRows(holder.rightColumn, a);
                addPathRows(holder.rightColumn, a);
                addUsageRows(holder.rightColumn, a);
            }
            break;
            case 2: {
                addVersionRows(holder.rightColumn, a);
                addPathRows(holder.rightColumn, a);
                addUsageRows(holder.rightColumn, a);
            }
            break;
            case 3: {
                addVersionRows(holder.rightColumn, a);
                addProducerRows(holder.rightColumn, a);
                addUsageRows(holder.rightColumn, a);
            }
            break;
            case 4: {
                addDescriptionRows(holder.rightColumn, a);
                addVersionRows(holder.rightColumn, a);
                addProducerRows(holder.rightColumn, a);
                addPathRows(holder.rightColumn, a);
            }
            break;
        }
    }

    /**
     * Case-insensitive text order; the comparator reads ascending while sorting, so the direction
     * is whatever the field holds when sortBy runs.
     */
    private void sortByDescription() {

        Collections.sort(this.applications, new Comparator<SystemInfoApplication>() {
            public int compare(SystemInfoApplication a, SystemInfoApplication b) {
                return (ascending) ? a.getDescription().compareToIgnoreCase(b.getDescription()) : b.getDescription().compareToIgnoreCase(a.getDescription());
            }
        });
    }

    /**
     * Compares usage as integers, so 900 sorts before 1200 rather than after it as text would.
     */
    private void sortByUsage() {

        Collections.sort(this.applications, new Comparator<SystemInfoApplication>() {
            public int compare(SystemInfoApplication a, SystemInfoApplication b) {
                return (ascending) ? Integer.valueOf(a.getUsage()).compareTo(b.getUsage()) : Integer.valueOf(b.getUsage()).compareTo(a.getUsage());
            }
        });
    }


    private void sortByProducer() {

        Collections.sort(this.applications, new Comparator<SystemInfoApplication>() {
            public int compare(SystemInfoApplication a, SystemInfoApplication b) {
                return (ascending) ? a.getProducer().compareToIgnoreCase(b.getProducer()) : b.getProducer().compareToIgnoreCase(a.getProducer());
            }
        });
    }

    private void sortByPath() {

        Collections.sort(this.applications, new Comparator<SystemInfoApplication>() {
            public int compare(SystemInfoApplication a, SystemInfoApplication b) {
                return (ascending) ? a.getPath().compareToIgnoreCase(b.getPath()) : b.getPath().compareToIgnoreCase(a.getPath());
            }
        });
    }

    private void sortByVersion() {

        Collections.sort(this.applications, new Comparator<SystemInfoApplication>() {
            public int compare(SystemInfoApplication a, SystemInfoApplication b) {
                return (ascending) ? a.getVersion().compareToIgnoreCase(b.getVersion()) : b.getVersion().compareToIgnoreCase(a.getVersion());
            }
        });
    }

    /**
     * Flips the item's expanded flag and rebinds only that row, so onBindViewHolder adds or drops
     * the right column and swaps the icon; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void toggleExpanded(int applicationIndex) {

        this.applications.get(applicationIndex).isExpanded = !this.applications.get(applicationIndex).isExpanded;
        notifyItemChanged(applicationIndex);
    }

    /**
     * Sorts with the direction held before the call, then sets the direction for the next call:
     * flipped when the same mode is chosen again, set to ascending when the mode changes. From
     * mode 1 ascending, setSortMode(1) sorts ascending and leaves ascending false; a second
     * setSortMode(1) sorts descending and sets it back to true.
     */
    public void setSortMode(int mode) {
        sortBy(mode);

        this.ascending = !((sortMode == mode) ? this.ascending : false);
        this.sortMode = mode;

        // Any row may have moved, so every row is rebound.
        notifyDataSetChanged();
    }

    /** Sorts the list in place by the given mode in the current direction. */
    private void sortBy(int mode) {
        // A mode outside 0 to 4 matches no case and leaves the list order unchanged.
        switch (mode) {
            case 0: {
                sortByDescription();
            }
            break;
            case 1: {
                sortByVersion();
            }
            break;
            case 2: {
                sortByProducer();
            }
            break;
            case 3: {
                sortByPath();
            }
            break;
            case 4: {
                sortByUsage();
            }
            break;
        }
    }

    public void setApplications(List<SystemInfoApplication> applications) {

        // Posted to the UI thread so this may be called from a background thread: the list is
        // swapped, sorted and notified there together, so no layout sees one without the others.
        this.viewer.runOnUiThread(new Runnable() {

            public void run() {
                ApplicationListAdapter.this.applications = applications;

                // Re-sorts the new list with the current mode and direction, so it keeps the order
                // last set.
                sortBy(sortMode);

                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds the card's title, expand icon and two property columns, looked up once per inflated
     * card and reused on every rebind.
     */
    public class ApplicationViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageButton expandIcon;

        private final LinearLayout leftColumn;
        private final LinearLayout rightColumn;

        public ApplicationViewHolder(View v)
        {
            super(v);

            LinearLayout card = (LinearLayout)v;
            this.leftColumn = v.findViewById(ResourceIds2.P0);
            this.rightColumn = v.findViewById(ResourceIds2.W0);
            this.titleView = v.findViewById(ResourceIds2.Q5);
            this.expandIcon = v.findViewById(ResourceIds2.w2);
        }
    }

    @Override
    public int getItemCount() {
        return this.applications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {

        SystemInfoApplication a = this.applications.get(position);
        ApplicationViewHolder holder = (ApplicationViewHolder)genericHolder;

        // Holders are recycled, so both columns are emptied first; otherwise rows from the
        // previously bound item would remain and the new ones would be appended below them.
        holder.leftColumn.removeAllViews();
        holder.rightColumn.removeAllViews();

        holder.titleView.setText(a.getDescription());

        fillPrimaryColumn(holder, a);

        // Only expanded items get the right column, and the icon resource differs between the
        // expanded and collapsed states.
        if (a.isExpanded) {
            fillSecondaryColumn(holder, a);
            Drawable icon = ContextCompat.getDrawable(this.viewer, DrawableIds.H);
            holder.expandIcon.setImageDrawable(icon);
        }
        else {
            Drawable icon = ContextCompat.getDrawable(this.viewer, DrawableIds.G);
            holder.expandIcon.setImageDrawable(icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type; the card is inflated against the parent for its layout
        // parameters but not attached, because the RecyclerView adds it itself.
        return new ApplicationViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.W, parent, false));
    }
}
