/*
 * Builds the console's side menu from a fixed list of nine MenuEntry rows with ids 0 to 8, binding
 * each row's icon, title, optional right icon and count badge. selectItem marks one row as
 * selected, and bind turns that into MainColor tinting. setPendingCount and setTicketCount update
 * the badges on rows 2 and 3 and rebind only when the count changes. A tap goes to the single
 * MenuItemListener with the entry bound to that row, and rows whose shown flag is false are bound
 * with zero height.
 */
package org.britedor.mspa.console.adapters;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.dameware.R;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Console console;
    /**
     * Row position equals entry id as built here, which setPendingCount, setTicketCount and the
     * badge colour rely on when they address rows 2 and 3 by index.
     */
    private ArrayList<MenuEntry> items;
    private MenuItemListener listener;

    public interface MenuItemListener {
        void onItemClick(MenuEntry item);
    }

    public MenuAdapter(Console console) {
        this.console = console;
        this.items = new ArrayList<>();

        // Entries built with the five-argument constructor keep rightIconRes at 0, so bind hides
        // their right icon; only entries 3, 4 and 5 carry the external-link icon.
        this.items.add(new MenuEntry(0, console.getString(R.string.my_computers), R.drawable.ic_workstation, true, false));
        this.items.add(new MenuEntry(1, console.getString(R.string.new_session), R.drawable.ic_application_take_control_applet, true, false));
        this.items.add(new MenuEntry(2, console.getString(R.string.pending_requests), R.drawable.ic_alert_off, true, false));
        this.items.add(new MenuEntry(3, console.getString(R.string.support_tickets), R.drawable.ic_section_tickets, R.drawable.ic_external_link, true, false));
        this.items.add(new MenuEntry(4, console.getString(R.string.admin_area), R.drawable.ic_application_take_control_console, R.drawable.ic_external_link, true, false));
        this.items.add(new MenuEntry(5, console.getString(R.string.session_history), R.drawable.ic_paste, R.drawable.ic_external_link, true, false));
        this.items.add(new MenuEntry(6, console.getString(R.string.settings), R.drawable.ic_section_settings, true, false));
        this.items.add(new MenuEntry(7, console.getString(R.string.run_background), R.drawable.ic_external_link, true, false));
        this.items.add(new MenuEntry(8, console.getString(R.string.quit), R.drawable.ic_power_actions, true, false));
    }

    public void setOnMenuItemClickListener(MenuItemListener listener) {this.listener = listener;}

    public MenuEntry getItem(int position) {return items.get(position);}

    /**
     * Writing the same count again does nothing, so repeated updates don't rebind row 3; for
     * example, count 0 on a row already showing no badge changes nothing.
     */
    public void setTicketCount(int count) {
        if (items.get(3).badgeCount != count) {
            items.get(3).badgeCount = count;
            notifyItemChanged(3);
        }
    }

    /**
     * Clears selected on every other row, so at most one row is selected; a position outside 0 to
     * 8 leaves none selected. All rows are rebound because any of them may have changed colour.
     */
    public void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        notifyDataSetChanged();
    }

    public void setPendingCount(int count) {
        if (items.get(2).badgeCount != count) {
            items.get(2).badgeCount = count;
            notifyItemChanged(2);
        }
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView badge;
        public ImageView iconLeft, iconRight;
        public TextView description;
        /** The row's height as inflated, given back when a hidden row's holder shows another row. */
        public int height;

        public MenuViewHolder(View itemView) {
            super(itemView);
            height = itemView.getLayoutParams().height;
            iconLeft = itemView.findViewById(R.id.ivLeftIcon);
            description = itemView.findViewById(R.id.tvDescription);
            badge = itemView.findViewById(R.id.tvBadgeCount);
            iconRight = itemView.findViewById(R.id.ivRightIcon);
        }
    }

    @Override
    public int getItemCount() {return items.size();}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MenuEntry item = items.get(position);
        final MenuViewHolder newHolder = (MenuViewHolder) holder;
        // A hidden row takes no room: a GONE item would still be laid out at its full height.
        newHolder.itemView.setVisibility(item.shown ? View.VISIBLE : View.GONE);
        newHolder.itemView.getLayoutParams().height = item.shown ? newHolder.height : 0;

        newHolder.iconLeft.setImageDrawable(ContextCompat.getDrawable(console, item.iconRes));
        // The icon and the title share one colour rule: MainColor when the row is selected, White
        // otherwise.
        ImageViewCompat.setImageTintList(newHolder.iconLeft, ColorStateList.valueOf(item.selected ? ContextCompat.getColor(console, R.color.MainColor) : ContextCompat.getColor(console, R.color.White)));

        newHolder.description.setText(item.title);
        newHolder.description.setTextColor(item.selected ? ContextCompat.getColor(console, R.color.MainColor) : ContextCompat.getColor(console, R.color.White));
        // Horizontal scrolling plus a selected TextView let a long title run as a marquee when the
        // layout's ellipsize allows it; this view state is separate from the entry's selected
        // flag.
        newHolder.description.setHorizontallyScrolling(true);
        newHolder.description.setSelected(true);

        // rightIconRes 0 means no right icon, since 0 is never a valid resource id.
        if (item.rightIconRes > 0) {
            newHolder.iconRight.setImageDrawable(ContextCompat.getDrawable(console, item.rightIconRes));
            newHolder.iconRight.setVisibility(View.VISIBLE);
        } else {
            newHolder.iconRight.setVisibility(View.GONE);
        }

        // A count of 0 or less hides the badge. The badge background must be a GradientDrawable
        // for the tint cast to work; position 2, the pending row, gets Red and any other row gets
        // Blue.
        if (item.badgeCount > 0) {
            newHolder.badge.setText(String.valueOf(item.badgeCount));
            ((GradientDrawable) newHolder.badge.getBackground()).setColor(ContextCompat.getColor(console, position == 2 ? R.color.Red : R.color.Blue));
            newHolder.badge.setVisibility(View.VISIBLE);
        } else {
            newHolder.badge.setVisibility(View.GONE);
        }

        // The click sends the entry bound here; setOnMenuItemClickListener must run before a row
        // is tapped, because a null listener throws on click.
        newHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {listener.onItemClick(item);}
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_console_menu, parent, false);
        return new MenuViewHolder(view);
    }

    public static class MenuEntry {
        public int id, iconRes, rightIconRes, badgeCount;
        public String title;
        public boolean selected;
        /** False for a row the technician may not use (setShown(false)): it is not shown. */
        public boolean shown = true;

        /**
         * Leaves rightIconRes at 0, so the row has no right icon; the fourth argument is not
         * stored.
         */
        public MenuEntry(int id, String title, int iconRes, boolean ignored, boolean selected) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.selected = selected;
        }

        public MenuEntry(int id, String title, int iconRes, int rightIconRes, boolean ignored, boolean selected) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.rightIconRes = rightIconRes;
            this.selected = selected;
        }

        public void setShown(boolean state) {this.shown = state;}
    }
}
