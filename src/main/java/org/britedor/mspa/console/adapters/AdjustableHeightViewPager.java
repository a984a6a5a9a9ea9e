package org.britedor.mspa.console.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose height follows its current page: unless its height is fixed, it measures the
 * current page's content and takes that height, so a short page leaves no empty space below.
 */
public class AdjustableHeightViewPager extends ViewPager {

    public AdjustableHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The new page may be taller or shorter, so every page change must trigger a new measure.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the parent is kept; only wrap-content or unbounded heights follow
        // the page.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            View page = getCurrentPage();
            if (page != null) {
                // UNSPECIFIED lets the page report its full content height with no upper bound.
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Padding is added because the pager's own measure subtracts it from the exact
                // height it is given.
                int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The child that shows the current item. ViewPager keeps its children in no fixed order and
     * records each child's item position in its (package-private) LayoutParams.position.
     */
    private View getCurrentPage() {
        try {
            // Looked up on every measure; if the field is missing, the catch below leads to null.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Decor views are skipped because they are not pages, even though they share these
                // LayoutParams.
                if (!params.isDecor && position.getInt(params) == getCurrentItem())
                    return child;
            }
        } catch (ReflectiveOperationException e) {
            // Without the field the pager keeps its own measuring
        }
        // Null when no child holds the current item, e.g. before the adapter has made pages; the
        // default measure then applies.
        return null;
    }
}
