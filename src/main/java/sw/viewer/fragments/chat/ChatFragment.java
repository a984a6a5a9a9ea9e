package sw.viewer.fragments.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;


import java.util.ArrayList;

import app.viewer.R;
import sw.viewer.fragments.OverlayFragment;
import sw.viewer.utils.SessionLog;

/**
 * The chat with the customer: the messages of this session and a field to send one. It counts
 * the customer's messages that arrived while it wasn't shown; the toolbar shows that count.
 */
public class ChatFragment extends OverlayFragment {

    private int unreadCount;
    private EditText messageInput;
    private ArrayAdapter<String> adapter;
    /**
     * The list lives in the fragment, not the view, so messages survive when the view is
     * recreated.
     */
    private final ArrayList<String> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        ListView messageList = view.findViewById(R.id.chat_messages);
        messageInput = view.findViewById(R.id.chat_input);
        ImageButton sendButton = view.findViewById(R.id.chat_send);

        // The adapter works on the messages list itself, so adding to the list and calling
        // notifyDataSetChanged is enough.
        adapter = new ArrayAdapter<>(viewer, android.R.layout.simple_list_item_1, messages);
        messageList.setAdapter(adapter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        return view;
    }

    private void sendMessage() {
        String message = messageInput.getText().toString().trim();
        // A blank or whitespace-only message is not sent.
        if (message.isEmpty()) {
            return;
        }
        SessionLog.error("[ChatFragment] sendMessage");
        viewer.connection.chatChannel.sendMessage(message);
        // The sent message is added here under the technician's name; the channel is not relied on
        // to echo it back.
        messages.add(viewer.techName + ": " + message);
        adapter.notifyDataSetChanged();
        messageInput.setText("");
    }

    /**
     * Shows a message of the customer; unseen while the chat isn't shown, it counts as unread.
     */
    public void receiveMessage(String name, String text) {
        messages.add(name + ": " + text);
        // The adapter is null before the view exists. The message is kept and appears once the
        // view is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Counts only messages that arrive while the chat is not visible.
        if (!isVisible()) {
            unreadCount++;
        }
        // Redraws the toolbar so it shows the new count.
        viewer.invalidateOptionsMenu();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Nothing in this class lowers the count; it changes only through this setter.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * The chat keeps no view of its own to go back from, so the back key is left to the viewer.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
