/*
 * Shows a bottom sheet listing the account options offered at login, so the user can pick one and
 * log in with that option's token and region. setAccounts and setLogin must be called before the
 * dialog is set up, because setupDialog builds the adapter from accounts and uses login as the
 * list's context and as the route to its login form. Tapping a row marks it selected and enables
 * OK, and OK passes the selected entry to loginWithTokenAndRegion. Cancel, dragging the sheet to
 * hidden and cancelling the dialog each report the abort through cancelRegionSelect.
 */
package org.britedor.mspa.console.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.adapters.RegionSelectorAdapter;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.xml.AccountOption;

import sw.viewer.adapters.RecyclerItemClickListener;

public class RegionSelectorSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    private ArrayList<AccountOption> accounts;
    private RegionSelectorAdapter adapter;
    private  RecyclerView regionList;
    private Button cancelButton;
    private Button okButton;
    private TextView messageView;
    private NewLogin login;

    /**
     * Refers to this instance, so the OK listener's sheet.dismiss() has the same effect as
     * RegionSelectorSheet.this.dismiss().
     */
    private RegionSelectorSheet sheet;

    public RegionSelectorSheet() {
        sheet = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizes the dialog window to the screen width, capped at 1500 pixels, at full height. A
        // 1080-pixel-wide phone gets 1080 and a 2560-pixel tablet gets 1500. This runs in
        // onResume, when the dialog's window already exists.
        WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int sheetWidth = metrics.widthPixels;

        sheetWidth = Math.min(sheetWidth, 1500);

        getDialog().getWindow().setLayout(sheetWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        //noinspection InflateParams
        View view = View.inflate(getContext(), R.layout.region_selector_bottom_sheet, null);
        dialog.setContentView(view);

        regionList = view.findViewById(R.id.rvRegions);

        regionList.setLayoutManager(new LinearLayoutManager(login));
        adapter = new RegionSelectorAdapter(accounts, login);

        regionList.setAdapter(adapter);
        // With item animations off, rows rebound after a selection change redraw at once.
        regionList.setItemAnimator(null);

        regionList.addOnItemTouchListener(
                new RecyclerItemClickListener(
                        login,
                        regionList,
                        new RecyclerItemClickListener.ItemActionListener() {
                            // Returning 0 permits no swipe on any row. The swipe and long-click
                            // callbacks below are left empty.
                            @Override
                            public int getItemSwipeFlags(RecyclerView.ViewHolder vh, int pos) {
                                return 0;
                            }

                            @Override
                            public void onItemClick(View view, int index) {
                                // OK is enabled here, after a row has been tapped and recorded as
                                // the selected index that the OK handler reads.
                                adapter.setSelectedIndex(index);

                                okButton.setEnabled(true);
                            }

                            @Override
                            public void onItemSwiped(RecyclerView.ViewHolder vh, int pos) {

                            }

                            @Override
                            public void onItemLongClick(View view, int index) {

                            }
                        }
                )
        );


        cancelButton = view.findViewById(R.id.btnCancel);
        okButton = view.findViewById(R.id.btnOk);
        messageView = view.findViewById(R.id.tvMessage);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login.loginFormFragment.cancelRegionSelect();
                RegionSelectorSheet.this.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token and the region both come from the same accounts entry, at the index
                // the adapter recorded from the last row tap.
                login.loginFormFragment.loginWithTokenAndRegion(accounts.get(adapter.selectedIndex).loginToken, accounts.get(adapter.selectedIndex).region);
                sheet.dismiss();
            }
        });


        // The behavior is taken from the layout params of the view's parent. Only if it is a
        // BottomSheetBehavior is the hide callback attached; otherwise dragging the sheet away is
        // not reported.
        final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
        }

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Forcing the expanded state on every layout change keeps the whole list visible
                // instead of a partly collapsed peek, including after the content resizes.
                if (behavior != null && behavior instanceof BottomSheetBehavior) {
                    ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        // The string resource carries a #APPNAME# placeholder, which is replaced with the app name
        // before display.
        messageView.setText(getString(R.string.multiple_product_accounts).replace("#APPNAME#", getString(R.string.app_name)));
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Only the hidden state counts as an abort; other states such as collapsed or dragging
            // are ignored.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                login.loginFormFragment.cancelRegionSelect();
                RegionSelectorSheet.this.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    public void setAccounts(ArrayList<AccountOption> accounts) {
        this.accounts = accounts;
    }

    public void setLogin(NewLogin login) {
        this.login = login;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // A back press or outside tap cancels the dialog, and this reports it to the login form
        // just as the Cancel button does.
        login.loginFormFragment.cancelRegionSelect();
    }
}
