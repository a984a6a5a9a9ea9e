/*
 * Shows a list of two-string pairs, one row each: onCreateViewHolder inflates the row layout,
 * KeyValueViewHolder finds its two text views once, and onBindViewHolder writes element 0 into the
 * name view and element 1 into the description view.
 */
package org.britedor.mspa.console.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.britedor.mspa.console.dameware.R;

public class KeyValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as given rather than copied, so changes the caller makes show up after a notify call;
     * each array needs at least two elements or binding throws.
     */
    private final ArrayList<String[]> pairs;

    public KeyValueAdapter(ArrayList<String[]> pairs) {
        this.pairs = pairs;
    }

    public static class KeyValueViewHolder extends RecyclerView.ViewHolder {
        public TextView name, description;

        public KeyValueViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            description = itemView.findViewById(R.id.tvDescription);
        }
    }

    @Override
    public int getItemCount() {return pairs.size();}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeyValueViewHolder newHolder = (KeyValueViewHolder) holder;

        newHolder.name.setText(pairs.get(position)[0]);
        newHolder.description.setText(pairs.get(position)[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_key_value, parent, false);
        return new KeyValueViewHolder(view);
    }
}
