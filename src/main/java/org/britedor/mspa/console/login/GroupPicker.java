/*
 * Lets the user browse a tree of PC groups in a list and confirm a choice, hosted either by an
 * AddComputerGroup activity or by the Console. The setters must run before onCreateView, which
 * reads the group ids, the host and the listener to build a GroupSelectorAdapter, wire the back
 * controls and decide which action buttons appear. The adapter reports each opened group through
 * OnGroupOpenListener to relabel the back row, and passes picks to the GroupSelectListener. Each
 * confirm button removes the fragment tagged "SelectGroup" and then hands off to the Console's
 * my-PCs fragment or to the listener. The host's drawer is locked closed from view creation until
 * onDestroyView.
 */
package org.britedor.mspa.console.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.britedor.mspa.console.AddComputerGroup;
import org.britedor.mspa.console.Console;
import org.britedor.mspa.console.adapters.GroupSelectorAdapter;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.xml.PCGroup;
import org.britedor.mspa.console.utils.xml.PCGroupContent;
import org.britedor.mspa.console.utils.xml.PCGroupContentServer;

import sw.viewer.adapters.CountBadgeDrawable;

public class GroupPicker extends Fragment {

    private RecyclerView groupList;
    private Button backButton;
    private ImageButton backImageButton;
    private LinearLayout backLayout;
    private PCGroupContent groupContent;
    private GroupSelectListener selectListener;
    private FloatingActionButton wolButton;
    private FloatingActionButton selectButton;
    private FloatingActionButton moveToButton;

    private AddComputerGroup addGroupActivity;
    private Console console;

    private GroupSelectorAdapter adapter;

    /**
     * Context for the layout manager and the adapter. Whichever of setAddComputerGroup and
     * setConsole ran last supplies it, and it must be set before onCreateView.
     */
    private Context context;
    private DrawerLayout drawerLayout;

    /**
     * When non-null, the adapter opens at this group with its flag set to true, the wake-on-LAN
     * button is shown and the move-to button is hidden.
     */
    private String groupId;
    /**
     * Used only when groupId is null, and then passed with the adapter flag set to false.
     * onCreateView overwrites it with an empty string as its final step, so a later view of this
     * instance gets "" and keeps move-to hidden.
     */
    private String fallbackGroupId;

    public GroupPicker() {

    }

    public void setAddComputerGroup(AddComputerGroup activity) {
        this.addGroupActivity = activity;
        this.context = activity;
    }


    public void setConsole(Console console) {
        this.console = console;
        this.context = console;
    }

    public void setGroupContent(PCGroupContent groupContent) {
        this.groupContent = groupContent;
    }

    public void setSelectListener(GroupSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setFallbackGroupId(String fallbackGroupId) {
        this.fallbackGroupId = fallbackGroupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The host's navigation drawer (or null): it stays locked closed while the picker is shown, so
     * the toolbar's back icon and a swipe can't open it over the picker.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the lock set in onCreateView, so the host's drawer can be opened again once the
        // picker's view is gone.
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu drops every item the host added, so no host action can be triggered
        // while the picker shows. This only runs because onCreateView calls
        // setHasOptionsMenu(true).
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_group, container, false);

        setHasOptionsMenu(true);

        groupList = v.findViewById(R.id.rvGroups);
        backButton = v.findViewById(R.id.btnBack);
        backImageButton = v.findViewById(R.id.ibBack);
        backLayout = v.findViewById(R.id.llBack);
        wolButton = v.findViewById(R.id.fabWol);
        moveToButton = v.findViewById(R.id.fabMoveTo);
        selectButton = v.findViewById(R.id.fabSelect);

        groupList.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        groupList.setLayoutManager(layoutManager);

        // The boolean passed with the id depends on the branch: true for an explicit groupId,
        // false for the fallback, which may itself be null here.
        if (groupId != null) {
            adapter = new GroupSelectorAdapter(context, groupContent, groupId, true);
        } else {
            adapter = new GroupSelectorAdapter(context, groupContent, fallbackGroupId, false);
        }

        groupList.setAdapter(adapter);

        adapter.setGroupListener(new OnGroupOpenListener() {
            @Override
            public void onGroupOpened(PCGroup group) {
                backButton.setText(group.getName());
                // The small back arrow is hidden for a group whose id is the string "0" and shown
                // for every other group. The text label stays clickable either way.
                backImageButton.setVisibility( group.getId().equals("0") ? View.GONE : View.VISIBLE);
            }
        });

        adapter.setSelectionListener(selectListener);

        // The label, the arrow and the row around them all call adapter.goBack, so a tap anywhere
        // on the back row steps up one level.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.goBack();
            }
        });

        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.goBack();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.goBack();
            }
        });

        wolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal by tag works only if the picker was added under "SelectGroup".
                // commitAllowingStateLoss lets the removal go through even after the host has
                // saved its state. This button and move-to then call into console, so they need
                // setConsole to have been called.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.remove(getFragmentManager().findFragmentByTag("SelectGroup"));

                transaction.commitAllowingStateLoss();

                console.getMyPcsFragment().startWakeOnLan();
            }
        });

        moveToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.remove(getFragmentManager().findFragmentByTag("SelectGroup"));

                transaction.commitAllowingStateLoss();

                console.getMyPcsFragment().moveToSelectedGroup();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.remove(getFragmentManager().findFragmentByTag("SelectGroup"));

                transaction.commitAllowingStateLoss();

                // Confirms through the listener rather than the console, so this path also serves
                // the AddComputerGroup host. selectListener must have been set.
                selectListener.onSelectConfirmed();
            }
        });

        if (groupId != null) {
            wolButton.show();
        } else {
            wolButton.hide();
        }

        // Move-to appears only when neither groupId nor fallbackGroupId was given.
        if (groupId != null || fallbackGroupId != null) {
            moveToButton.hide();
        } else {
            moveToButton.show();
        }

        // Both hosts get the same badged back icon and the same title. Only the AddComputerGroup
        // host also shows the select button; otherwise its visibility is left as the layout sets
        // it. Nothing in this class restores the toolbar when the picker goes away.
        if (addGroupActivity != null) {
            CountBadgeDrawable count = new CountBadgeDrawable(addGroupActivity, R.drawable.ic_move_back_20);

            addGroupActivity.toolbar.setNavigationIcon(count);
            addGroupActivity.toolbar.setTitle(R.string.select_group);

            selectButton.show();
        }

        if (console != null) {
            CountBadgeDrawable count = new CountBadgeDrawable(console, R.drawable.ic_move_back_20);

            console.toolbar.setNavigationIcon(count);
            console.toolbar.setTitle(R.string.select_group);
        }

        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The back row starts out labelled as the root, and OnGroupOpenListener relabels it as
        // groups are opened.
        backButton.setText(getString(R.string.root));
        fallbackGroupId = "";

        return v;
    }

    public interface OnGroupOpenListener {
        void onGroupOpened(PCGroup group);
    }

    public interface GroupSelectListener {
        void onGroupSelected(PCGroup group);

        void onServerSelected(PCGroupContentServer server);

        void onSelectConfirmed();
    }
}
