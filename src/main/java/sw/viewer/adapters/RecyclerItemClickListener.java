/*
 * Turns touches on RecyclerView items into click, long-press and swipe callbacks on an
 * ItemActionListener. Taps and long presses come from a GestureDetector fed by
 * onInterceptTouchEvent, and swipes come from an ItemTouchHelper attached in the constructor,
 * which also draws a fading icon behind the swiped item. Two public flags link the two: swiping is
 * true while a finger drives a swipe, and swipeLocked stays true for three seconds after a swipe
 * is handled. Either flag blocks taps and long presses, and swipeLocked also disables swipes.
 */
package sw.viewer.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.viewer.DrawableIds;
import app.viewer.ResourceIds;
import sw.viewer.utils.SessionLog;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * getItemSwipeFlags returns ItemTouchHelper movement flags for one item, so zero makes it
     * unswipeable; the other methods receive the item's view or holder and its adapter position.
     */
    public interface ItemActionListener {

        int getItemSwipeFlags(RecyclerView.ViewHolder viewHolder, int position);

        void onItemLongClick(View view, int index);
        void onItemClick(View view, int index);
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int index);

    }

    GestureDetector gestureDetector;
    private final ItemActionListener adapter;
    private final ItemTouchHelper swipeHelper;
    private Drawable swipeIcon;

    public boolean swiping;
    public boolean swipeLocked;


    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, ItemActionListener adapter)
    {
        this.adapter = adapter;

        // If the icon cannot be loaded or tinted, the error is logged and construction goes on.
        try {
            this.swipeIcon = ContextCompat.getDrawable(context, DrawableIds.D);
            this.swipeIcon.setTint(ContextCompat.getColor(context, ResourceIds.c));
        }
        catch (Exception ex) {
            SessionLog.error("[RecyclerItemClickListener] RecyclerItemClickListener - Exception: "+ex.getLocalizedMessage());
        }

        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Marking a tap's up event as handled makes the detector's onTouchEvent return true,
            // which is what lets onInterceptTouchEvent fire onItemClick.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The item is looked up again under the press point, and NO_POSITION, given for an
                // item being removed or not yet laid out, is skipped.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (!swiping && !swipeLocked && child != null && adapter != null && recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                    adapter.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });

        swipeHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // The listener's flags are returned unchanged; while locked, or for an item
                // without a position, 0 disables all movement.
                if (!swipeLocked && recyclerView.getChildAdapterPosition(viewHolder.itemView) != RecyclerView.NO_POSITION) {
                    return adapter.getItemSwipeFlags(viewHolder, recyclerView.getChildAdapterPosition(viewHolder.itemView));
                }

                return 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (swipeLocked)
                    return;

                if (recyclerView.getChildAdapterPosition(viewHolder.itemView) != RecyclerView.NO_POSITION) {
                    // Locks further swipes and taps for three seconds after one is handled; the
                    // lock is cleared on the UI thread, which reads it.
                    swipeLocked = true;
                    adapter.onItemSwiped(viewHolder, recyclerView.getChildAdapterPosition(viewHolder.itemView));
                    recyclerView.postDelayed(() -> swipeLocked = false, 3000);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Records whether a finger is driving the swipe, which the tap and long-press
                // checks read.
                swiping = isCurrentlyActive;

                if (isCurrentlyActive && !swipeLocked) {
                    int alpha;
                    // Swiping right (positive dX) draws the icon at the item's left edge,
                    // otherwise at its right edge. The alpha is the fraction of the width swiped,
                    // so 500 pixels on a 1000-pixel item gives 127.
                    if (dX > 0) {
                        swipeIcon.setBounds(viewHolder.itemView.getLeft()+50, viewHolder.itemView.getTop() + 50, viewHolder.itemView.getLeft()  + viewHolder.itemView.getHeight()-50, viewHolder.itemView.getTop() + viewHolder.itemView.getHeight() - 50);
                        alpha = (int)(255 * dX / viewHolder.itemView.getWidth());
                        swipeIcon.setAlpha(alpha);
                    } else {
                        swipeIcon.setBounds(viewHolder.itemView.getRight() - viewHolder.itemView.getHeight(), viewHolder.itemView.getTop() + 50, viewHolder.itemView.getRight(), viewHolder.itemView.getBottom() - 50);
                        alpha = (int)(255 * -dX / viewHolder.itemView.getWidth());
                        swipeIcon.setAlpha(alpha);
                    }

                    swipeIcon.draw(c);
                }

                // The base call applies the dX and dY offset to the item view.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        });

        swipeHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        // Because && stops at the first false check, the detector sees an event only when every
        // earlier check passes. A click fires on a tap's up event, and returning true then takes
        // the rest of the gesture away from the list.
        View childView = rv.findChildViewUnder(e.getX(), e.getY());

        if (!swiping && !swipeLocked && childView != null && adapter != null && gestureDetector.onTouchEvent(e) && rv.getChildAdapterPosition(childView) != RecyclerView.NO_POSITION) {
            adapter.onItemClick(childView, rv.getChildAdapterPosition(childView));
            return true;
        }

        return false;
    }

    /**
     * Left empty, so events that reach it after an intercepted tap are dropped.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    /**
     * The request is only logged and not acted on.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        SessionLog.error("[RecyclerItemClickListener] onRequestDisallowInterceptTouchEvent");
    }
}
