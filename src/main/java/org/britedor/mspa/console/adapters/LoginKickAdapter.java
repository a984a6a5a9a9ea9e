/*
 * Lists the technicians in an OnlineTechLimitReached result so that one can be picked, binding
 * each row's icon, tint and label from that technician's fields. setSelectedPosition stores the
 * picked row and rebinds every row so that only that row is marked selected. The NewLogin activity
 * supplies the drawables, colours and strings.
 */
package org.britedor.mspa.console.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.xml.OnlineTechLimitReached;

public class LoginKickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final OnlineTechLimitReached techs;
    private final NewLogin context;
    /**
     * As an int field it starts at 0, so the first row is marked selected until
     * setSelectedPosition is called.
     */
    public int selectedPosition;

    public LoginKickAdapter(OnlineTechLimitReached techs, NewLogin context) {
        this.techs = techs;
        this.context = context;
    }

    public static class LoginKickViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;

        public LoginKickViewHolder(View itemView) {
            super(itemView);
            LinearLayout root = itemView.findViewById(R.id.rootLayout);
            icon = itemView.findViewById(R.id.ivIcon);
            text = itemView.findViewById(R.id.tvText);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {return techs.techs.size();}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LoginKickViewHolder newHolder = (LoginKickViewHolder) holder;

        newHolder.itemView.setSelected(selectedPosition == position);

        // total and loginType are parsed as integers on every bind, so a non-numeric value throws
        // NumberFormatException; a total above 0 gives a dark tint, otherwise a light one.
        int techColor = Integer.parseInt(techs.techs.get(position).total) > 0 ? R.color.DarkGray : R.color.LightGray;
        int loginType = Integer.parseInt(techs.techs.get(position).loginType);
        int iconRes = R.drawable.ic_monitor_24;
        // loginType 1 and 3 pick their own icons; any other value keeps the monitor icon.
        switch (loginType) {
            case 1:
                iconRes = R.drawable.ic_remote_on;
                break;
            case 3:
                iconRes = R.drawable.ic_mobile;
                break;
        }

        newHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, iconRes));
        newHolder.icon.setColorFilter(ContextCompat.getColor(context, techColor));
        newHolder.text.setText(techs.techs.get(position).name);

        // For a technician with total above 0, the label reads the name, a space, then the
        // in-session string.
        if (Integer.parseInt(techs.techs.get(position).total) > 0) {
            final String txt = newHolder.text.getText() + " " + context.getString(R.string.online_tech_limit_in_session);
            newHolder.text.setText(txt);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoginKickViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_login_kick_adapter, parent, false));
    }
}
