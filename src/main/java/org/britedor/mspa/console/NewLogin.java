/*
 * Hosts the login screen: a tab pager with a password page and, when fingerprint login is on for
 * the stored user, a fingerprint page. On create it asks for storage access. Logging app info and
 * sending stored crash reports happen at once if access is already granted, and otherwise only
 * after a granted permission result. Each resume dismisses pending notifications, stops any
 * background service whose start intent was saved in preferences, and reattaches the adapter so
 * the page count is read again. The adapter creates both fragments once and gives them this
 * activity.
 */
package org.britedor.mspa.console;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import org.britedor.mspa.console.adapters.AdjustableHeightViewPager;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.login.FingerprintFragment;
import org.britedor.mspa.console.login.NewLoginPasswordFragment;
import org.britedor.mspa.console.crashcrusher.CrashCrusher;
import org.britedor.mspa.console.utils.ConsoleUtils;
import org.britedor.mspa.console.utils.FileLogger;

public class NewLogin extends AppCompatActivity {
    private NewLogin.LoginPagerAdapter pagerAdapter;
    public NewLoginPasswordFragment loginFormFragment;
    private FingerprintFragment fingerprintFragment;
    public AdjustableHeightViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Set to this in onCreate before the adapter is built, because the adapter constructor hands
     * it to both fragments.
     */
    private NewLogin activity;
    private ImageView logoView;


    @Override
    public void onBackPressed() {
        // A focused view without a tag just loses focus and the screen stays. A tagged focused
        // view, or no focus at all, gives the default back behaviour.
        View focusedView = getCurrentFocus();

        if(focusedView != null){
            if(focusedView.getTag() == null){
                focusedView.clearFocus();
            }
            else {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState skips restoring saved state, so the pages
        // come from the new adapter rather than from a saved instance.
        super.onCreate(null);

        setContentView(R.layout.new_login);
        // The layout is set before this check. An EXIT extra finishes the activity without setting
        // up the pager.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            supportFinishAfterTransition();
        } else {
            this.activity = this;

            // Only WRITE_EXTERNAL_STORAGE is checked, but both storage permissions are requested
            // under code 1.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                FileLogger.logAppInfo(getApplicationContext());
                CrashCrusher crashCrusher = new CrashCrusher(activity);
                crashCrusher.sendStoredCrashes();
            }

            logoView = findViewById(R.id.ivLogo);

            tabLayout = findViewById(R.id.slidingTabs);
            viewPager = findViewById(R.id.viewPager);
            // A limit of 2 keeps both pages attached while switching tabs.
            viewPager.setOffscreenPageLimit(2);
            pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 is the storage request from onCreate. Only the first result is checked, and
            // it belongs to READ_EXTERNAL_STORAGE, the first permission in that request.
            case 1:
                // grantResults is empty if the request is interrupted: that counts as declined.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileLogger.logAppInfo(this.activity);
                    CrashCrusher crashCrusher = new CrashCrusher(this.activity);
                    crashCrusher.sendStoredCrashes();
                } else {
                    FileLogger.writeLog("[Login] - onRequestPermissionsResult - User decline storage access");
                }
                break;

            // Code 2 only logs a decline; nothing else follows either way.
            case 2:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    FileLogger.writeLog("[Login] - onRequestPermissionsResult - User decline fingerprint access");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the login screen ends background mode: pending notifications are dismissed
        // and the saved service intent is stopped.
        ConsoleUtils.dismissPendingNotifications(getApplicationContext());
        Intent serviceIntent = ConsoleUtils.getIntentFromPreferences(getApplicationContext(), Console.inBackgroundKey);
        if(serviceIntent != null) {
            try {
                getApplicationContext().stopService(serviceIntent);
                // Runs only after stopService returns, so if stopping throws, the saved intent
                // stays for the next resume.
                ConsoleUtils.deleteIntentFromPreferences(getApplicationContext(), Console.inBackgroundKey);
            }
            catch (Exception e) {
                FileLogger.writeLog("[Login] onResume - Error trying to stop background service: " + e.getMessage());
            }
        }

        // Setting the same adapter again makes the pager query getCount again, so a change to the
        // fingerprint preference shows up on return.
        viewPager.setAdapter(pagerAdapter);

        logoView.setImageResource(R.drawable.dameware_android_logo);
    }

    /**
     * Creates both fragments once in its constructor and returns those same instances from
     * getItem.
     */
    private class LoginPagerAdapter extends FragmentStatePagerAdapter {

        LoginPagerAdapter(FragmentManager fm) {
            super(fm);
            loginFormFragment = new NewLoginPasswordFragment();
            fingerprintFragment = new FingerprintFragment();

            loginFormFragment.setLoginActivity(activity);
            fingerprintFragment.setLoginActivity(activity);
        }

        // Page count: the fingerprint tab is only shown when fingerprint login is on for the stored user
        @Override
        public int getCount() {
            SharedPreferences loginCredentials = getSharedPreferences("loginCredentials", MODE_PRIVATE);
            // The key is "fingerprint" followed by the stored username. Only a value of 1 gives
            // two pages; a missing entry reads as 2, so a user without that entry gets one page.
            int fingerprintPreference = loginCredentials.getInt("fingerprint" + loginCredentials.getString("username", ""), 2);

            if (fingerprintPreference != 1) {
                return 1;
            }
            else {
                return 2;
            }
        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.login);
                case 1:
                    return getString(R.string.fingerprint);
            }
            // Positions other than 0 and 1 get an empty title; getCount never exceeds 2.
            return "";
        }

        // Page fragment
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return loginFormFragment;
                case 1:
                    return fingerprintFragment;
            }
            // Reached only for positions beyond getCount, which the pager does not request.
            return null;
        }
    }
}
