/*
 * Lists account regions, and each row shows the option's label and its friendly region name. The
 * row at selectedIndex is marked through the row view's selected state. Because selectedIndex is
 * an int field, it starts at 0, so the first row appears selected until setSelectedIndex is
 * called. Clicks are not handled here.
 */
package org.britedor.mspa.console.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.xml.AccountOption;

public class RegionSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and writable directly, but a direct write does not redraw anything; setSelectedIndex
     * does.
     */
    public int selectedIndex;
    private final ArrayList<AccountOption> regions;

    public RegionSelectorAdapter(ArrayList<AccountOption> regions, NewLogin context) {
        this.regions = regions;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The whole list is rebound because the previous index is not kept, so the old row could
        // not be refreshed on its own.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RegionViewHolder regionViewHolder = (RegionViewHolder) holder;
        // Setting the state on every bind also clears it on recycled rows that were selected
        // before.
        holder.itemView.setSelected((selectedIndex == position));
        regionViewHolder.labelView.setText(regions.get(position).label);
        regionViewHolder.regionNameView.setText(regions.get(position).regionFriendlyName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RegionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_region_selector_adapter, parent, false));
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView, regionNameView;

        public RegionViewHolder(View view) {
            super(view);
            LinearLayout rootLayout = view.findViewById(R.id.rootLayout);
            ImageView icon = view.findViewById(R.id.ivIcon);
            labelView = view.findViewById(R.id.tvLabel);
            regionNameView = view.findViewById(R.id.tvFriendlyName);
        }
    }
}
