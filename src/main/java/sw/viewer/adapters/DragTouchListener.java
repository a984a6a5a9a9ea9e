/*
 * Lets the user drag a window added through WindowManager. On touch down it records the window's
 * position and the finger's screen position; on each move it offsets the window by the finger's
 * travel and sends the new layout to the window manager.
 */
package sw.viewer.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DragTouchListener implements View.OnTouchListener {

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams layoutParams;

    private float initialTouchX;
    private float initialTouchY;
    private int initialX;
    private int initialY;

    public DragTouchListener(WindowManager windowManager, View view, WindowManager.LayoutParams params) {

        this.windowManager = windowManager;
        this.view = view;
        this.layoutParams = params;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = layoutParams.x;
                initialY = layoutParams.y;

                // Raw screen coordinates are used because the view moves with the finger, which
                // would skew coordinates taken relative to it.
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();

                return true;
            case MotionEvent.ACTION_UP:
                return true;

            case MotionEvent.ACTION_MOVE:
                // x moves opposite to the finger and y moves with it: from x 200, dragging 30
                // pixels to the right gives 170.
                layoutParams.x = initialX - (int) (event.getRawX() - initialTouchX);
                layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                windowManager.updateViewLayout(view, layoutParams);
                return true;
        }
        return false;
    }
}
