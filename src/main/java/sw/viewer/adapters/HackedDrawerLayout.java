package sw.viewer.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The session screen's drawer layout, inflated from its layout file.
 */
public class HackedDrawerLayout extends DrawerLayout {

    public HackedDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
