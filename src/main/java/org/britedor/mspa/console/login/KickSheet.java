/*
 * Shows a bottom sheet that lists technicians from an OnlineTechLimitReached result, so the user
 * can pick one to kick, confirm in a dialog, and pass the choice to the login form.
 * setLoginActivity and setOnlineTechLimit must both be called before the dialog is set up, because
 * setupDialog builds the adapter and listeners from them. Selecting a row enables OK only for a
 * technician marked online, and confirming calls kickTech with the selected position and closes
 * both dialogs. The cancel button, hiding the sheet and cancelling the dialog each call cancelKick
 * on the login form.
 */
package org.britedor.mspa.console.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.britedor.mspa.console.NewLogin;
import org.britedor.mspa.console.adapters.LoginKickAdapter;
import org.britedor.mspa.console.dameware.R;
import org.britedor.mspa.console.utils.xml.OnlineTechLimitReached;

import sw.viewer.adapters.RecyclerItemClickListener;

public class KickSheet extends BottomSheetDialogFragment {
    private RecyclerView techsRecycler;
    private LoginKickAdapter adapter;
    private NewLogin loginActivity;
    private Button cancelButton, okButton;
    private OnlineTechLimitReached onlineTechLimit;

    /**
     * Treats the sheet reaching the hidden state, for example by being dragged down, as a cancel:
     * it tells the login form and dismisses the fragment.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                loginActivity.loginFormFragment.cancelKick();

                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Reference to this fragment for the confirmation dialog's listener, where this names the
     * anonymous listener.
     */
    private KickSheet sheet = this;

    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Sizes the dialog window each time the fragment resumes: full height, and width capped at
     * 1500 pixels. A 1080-pixel-wide screen gives a 1080-pixel sheet, and a 2560-pixel one gives
     * 1500.
     */
    @Override
    public void onResume() {
        super.onResume();

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int deviceWidth = displayMetrics.widthPixels;

        int sheetWidth = Math.min(deviceWidth, 1500);

        getDialog().getWindow().setLayout(sheetWidth, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Inflates the sheet content and wires up the list, the buttons and the sheet behaviour. It
     * reads the fields set by setLoginActivity and setOnlineTechLimit, so both setters must run
     * before it.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        final View view = View.inflate(getContext(), R.layout.login_kick_bottom_sheet, null);

        dialog.setContentView(view);

        techsRecycler = view.findViewById(R.id.rvTechs);
        techsRecycler.setLayoutManager(new LinearLayoutManager(loginActivity));
        adapter = new LoginKickAdapter(onlineTechLimit, loginActivity);
        techsRecycler.setAdapter(adapter);
        // With no item animator, selection changes redraw rows without change animations.
        techsRecycler.setItemAnimator(null);

        techsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(loginActivity, techsRecycler, new RecyclerItemClickListener.ItemActionListener() {

            @Override
            public void onItemClick(View view, int position) {
                // OK is enabled only when the technician at the selected position has an online
                // field equal to "true" in any letter case; any other value, including "false",
                // disables it.
                adapter.setSelectedPosition(position);
                okButton.setEnabled(onlineTechLimit.techs.get(adapter.selectedPosition).online.toLowerCase().equals("true"));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position) {
            }

            @Override
            public int getItemSwipeFlags(RecyclerView.ViewHolder viewHolder, int position) {
                // Zero swipe flags mean rows cannot be swiped.
                return 0;
            }
        }));

        cancelButton = view.findViewById(R.id.btnCancel);
        okButton = view.findViewById(R.id.btnOk);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.loginFormFragment.cancelKick();
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(loginActivity);

                alertDialogBuilder.setTitle(R.string.online_tech_limit);
                // total must be a decimal integer string: a value above zero, such as "2", picks
                // the in-session confirmation text, while "0" picks the plain one.
                alertDialogBuilder.setMessage(
                        Integer.parseInt(onlineTechLimit.techs.get(adapter.selectedPosition).total) > 0 ?
                                R.string.online_tech_limit_kick_in_session_confirm :
                                R.string.online_tech_limit_kick_confirm
                );
                // Not cancellable, so the confirmation closes only through Yes or No.
                alertDialogBuilder.setCancelable(false);

                alertDialogBuilder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Passes the selected list position, not a technician id, to the
                                // login form before both dialogs close.
                                loginActivity.loginFormFragment.kickTech(adapter.selectedPosition);

                                dialog.dismiss();

                                sheet.dismiss();
                            }
                        }
                );

                alertDialogBuilder.setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // No closes only the confirmation; the sheet stays open for
                                // another choice.
                                dialog.dismiss();
                            }
                        }
                );

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        // The sheet's behaviour sits on the layout params of the content view's parent, which the
        // bottom-sheet dialog provides as a CoordinatorLayout child; setContentView must run first
        // so that parent exists.
        CoordinatorLayout.Behavior sheetBehavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();

        // Final copy so the layout listener below can read it.
        final CoordinatorLayout.Behavior behavior = sheetBehavior;

        if (sheetBehavior != null && sheetBehavior instanceof BottomSheetBehavior) ((BottomSheetBehavior) sheetBehavior).addBottomSheetCallback(bottomSheetCallback);

        // Forces the expanded state on every layout change, so the whole list shows without the
        // user dragging the sheet up.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (behavior != null && behavior instanceof BottomSheetBehavior) ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Runs when the dialog is cancelled, for example by the back button or a touch outside, and
     * reports the cancel to the login form.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        loginActivity.loginFormFragment.cancelKick();
    }

    public void setLoginActivity(NewLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void setOnlineTechLimit(OnlineTechLimitReached onlineTechLimitReached) {
        this.onlineTechLimit = onlineTechLimitReached;
    }
}
