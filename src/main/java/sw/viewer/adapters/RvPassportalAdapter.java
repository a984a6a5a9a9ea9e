package sw.viewer.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.viewer.R;
import app.viewer.Viewer;
import sw.viewer.fragments.passportal.PassportalFragment;
import sw.viewer.fragments.passportal.PassportalFragment.SecretsTreeNode;
import sw.viewer.utils.SessionLog;

/**
 * Lists one level of the secrets tree: the visible children of the node being browsed (clients,
 * folders, secrets), led by a row back to its parent below the root. A tap on a client or folder
 * opens it, a tap on a secret selects it for copy and autofill, a long press shows its details.
 */
public class RvPassportalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Viewer viewer;
    private final PassportalFragment fragment;
    private SecretsTreeNode tree;
    private SecretsTreeNode currentNode;
    private final List<SecretsTreeNode> rows;

    public SecretsTreeNode selectedNode;

    public RvPassportalAdapter(Viewer viewer, PassportalFragment fragment, SecretsTreeNode tree) {
        this.viewer = viewer;
        this.fragment = fragment;
        this.rows = new ArrayList<>();
        setTree(tree);
    }

    /**
     * Browses the given tree from its root, with nothing selected. The caller notifies the change.
     */
    public void setTree(SecretsTreeNode tree) {
        this.tree = tree;
        this.currentNode = tree;
        this.selectedNode = null;
        buildRows();
    }

    /**
     * Goes back to the root of the tree and clears the selection.
     */
    public void refresh() {
        open(tree);
    }

    private void open(SecretsTreeNode node) {
        currentNode = node;
        selectedNode = null;
        fragment.copyUserFab.hide();
        fragment.copyPasswordFab.hide();
        fragment.submitFab.hide();
        buildRows();
        notifyDataSetChanged();
    }

    // Row 0 leads back to the parent whenever the browsed node is not the root
    private void buildRows() {
        rows.clear();
        if (!currentNode.isRoot()) {
            rows.add(currentNode.parent);
        }
        for (SecretsTreeNode child : currentNode.children) {
            if (child.visible) {
                rows.add(child);
            }
        }
    }

    private boolean isParentRow(int position) {
        return position == 0 && !currentNode.isRoot();
    }

    private String getText(SecretsTreeNode node, String key) {
        try {
            return ((JSONObject) node.data).getString(key);
        } catch (Exception e) {
            SessionLog.error("[RvPassportalAdapter] getText - Exception: " + e.getLocalizedMessage());
            return "";
        }
    }

    public class NodeViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView detailView;

        public NodeViewHolder(View v) {
            super(v);
            this.titleView = v.findViewById(R.id.secret_row_title);
            this.detailView = v.findViewById(R.id.secret_row_detail);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        final SecretsTreeNode node = rows.get(position);
        NodeViewHolder holder = (NodeViewHolder) genericHolder;

        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setBackgroundColor(node == selectedNode ? Color.LTGRAY : Color.TRANSPARENT);

        if (isParentRow(position)) {
            holder.titleView.setText("..");
            holder.detailView.setText(node.isRoot() ? (String) node.data : getText(node, "name"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(node);
                }
            });
            return;
        }

        switch (node.type) {
            case 1:
            case 2: {
                holder.titleView.setText(getText(node, "name"));
                holder.detailView.setText(viewer.getString(node.type == 1 ? R.string.secret_tree_client : R.string.secret_tree_folder));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(node);
                    }
                });
                break;
            }
            case 3: {
                holder.titleView.setText(getText(node, "description"));
                holder.detailView.setText(getText(node, "username"));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedNode = node;
                        notifyDataSetChanged();
                        // Shows the copy and autofill buttons that fit the selected secret
                        fragment.hidePasswordInfo();
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        selectedNode = node;
                        notifyDataSetChanged();
                        fragment.loadPasswordInfo(node);
                        return true;
                    }
                });
                break;
            }
            default: {
                holder.titleView.setText(String.valueOf(node.data));
                holder.detailView.setText("");
                holder.itemView.setOnClickListener(null);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewer_secret_row, parent, false));
    }
}
