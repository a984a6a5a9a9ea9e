/*
 * Hosts a two-tab screen for adding a device or a group, whose pages are created once by the pager
 * adapter and handed this activity. onCreate must set activity before building the adapter, then
 * reads the group data from the launching intent and shows a closing alert if it is absent. The
 * toolbar's close icon goes through onBackPressed, which first lets the device page and an open
 * group picker consume the press. One snackbar field is shared by the show, toggle, toolbar-click
 * and touch handlers.
 */
package org.britedor.mspa.console;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import sw.viewer.adapters.CountBadgeDrawable;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.login.AddDeviceFragment;
import org.britedor.mspa.console.login.AddGroupFragment;
import org.britedor.mspa.console.utils.FileLogger;
import org.britedor.mspa.console.utils.xml.PCGroupContent;

public class AddComputerGroup extends AppCompatActivity {
    private TabPagerAdapter pagerAdapter;

    /**
     * Read from the intent extra "groupContent" in onCreate; null when the extra is absent, which
     * brings up the closing alert.
     */
    public PCGroupContent groupContent;

    private AddDeviceFragment deviceFragment;
    private AddGroupFragment groupFragment;

    /**
     * Set to this in onCreate; the adapter and the anonymous listeners use it as the activity
     * reference.
     */
    private AddComputerGroup activity;
    private ViewPager viewPager;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    /** No drawer on this screen: stays null, so a group picker opened here locks none. */
    public DrawerLayout drawerLayout;

    /**
     * The most recently built snackbar, or null before the first; the OK action and every dismiss
     * path go through this field.
     */
    private Snackbar snackbar;

    public void showInfoSnackbar(){
        try {
            Snackbar newSnackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), R.string.take_this_link_, Snackbar.LENGTH_INDEFINITE);
            // The action reads the field when clicked, and by then it holds newSnackbar, assigned
            // below.
            newSnackbar.setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar = newSnackbar;
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            // Lets the message wrap to five lines.
            tv.setMaxLines(5);
            snackbar.show();
        } catch (Exception ee) {
            FileLogger.writeLog("[showInfoSnackBar::showSnackbar] - Error: " + ee.getMessage());
        }
    }

    /**
     * A shown snackbar is dismissed; otherwise a fresh one is built. Failures are logged, not thrown.
     */
    public void showSnackbar(){
        try {
            if (snackbar == null) {
                showInfoSnackbar();
            } else if (snackbar.isShown()) {
                snackbar.dismiss();
            } else {
                showInfoSnackbar();
            }
        } catch (Exception e) {
            FileLogger.writeLog("[AddComputerGroup::showSnackbar] - Error: " + e.getMessage());
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at two pages; getItem and getPageTitle map 0 to the device page and 1 to the group
         * page.
         */
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Returns the same instances built in the constructor each time, so their
                    // state carries across calls.
                    return deviceFragment;
                case 1:
                    return groupFragment;
                default:
                    return null;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.device);
                case 1:
                    return getString(R.string.group);
                default:
                    return super.getPageTitle(position);
            }

        }

        /**
         * Runs during onCreate after activity is set, so both fragments receive a non-null host.
         */
        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
            deviceFragment = new AddDeviceFragment();
            deviceFragment.setActivity(activity);
            groupFragment = new AddGroupFragment();
            groupFragment.setHostActivity(activity);
        }
    }

    @Override
    public void onBackPressed() {

        // When the device page reports it can go back, the press stops here and nothing else runs.
        if (deviceFragment.canGoBack())
            return;

        // A visible group picker tagged "SelectGroup" is removed instead of leaving the screen,
        // and the toolbar's close icon and title are put back.
        if (getSupportFragmentManager().findFragmentByTag("SelectGroup") != null && getSupportFragmentManager().findFragmentByTag("SelectGroup").isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(getSupportFragmentManager().findFragmentByTag("SelectGroup"));
            // Allows the commit even after the activity's state has been saved.
            ft.commitAllowingStateLoss();
            CountBadgeDrawable countBadgeDrawable = new CountBadgeDrawable(this.activity, R.drawable.ic_close_20);
            this.toolbar.setNavigationIcon(countBadgeDrawable);
            this.toolbar.setTitle(R.string.add_new);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_computer_group);

        activity = this;

        toolbar = findViewById(R.id.toolbar);
        CountBadgeDrawable countBadgeDrawable = new CountBadgeDrawable(activity, R.drawable.ic_close_20);
        toolbar.setNavigationIcon(countBadgeDrawable);
        toolbar.setTitle(R.string.add_new);
        this.setSupportActionBar(toolbar);
        // Shows the home button, whose clicks the navigation listener below sends to
        // onBackPressed.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their titles from getPageTitle and follow the pager.
        tabLayout.setupWithViewPager(viewPager);

        Intent intent = getIntent();

        groupContent = (PCGroupContent) intent.getSerializableExtra("groupContent");

        if (null == groupContent) {
            // Missing group data brings up an alert whose OK button finishes the activity; the
            // setup above has already run by then.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.add_new_computer);
            builder.setMessage(R.string.error_accessing_groups);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.finishAfterTransition(activity);
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the close icon through the same back rules as the hardware button.
                activity.onBackPressed();
            }
        });

        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar hides a snackbar that is showing.
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        });

    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so this handles taps
     * outside views that handle them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch while the snackbar is shown dismisses it.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
            return true;
        }
        // Delegate everything else to Activity.
        return super.onTouchEvent(event);
    }
}
