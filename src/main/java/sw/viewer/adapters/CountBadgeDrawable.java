/*
 * Draws a bitmap copy of an icon centred in its bounds, with a red circle holding a white count on
 * top while the last setCount was positive. The icon is rasterised once at construction; setCount
 * stores text and visibility and requests a redraw, which draw reads.
 */
package sw.viewer.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class CountBadgeDrawable extends Drawable {

    private final Bitmap icon;
    private Paint circlePaint;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private String text = "";
    private boolean visible = false;

    public CountBadgeDrawable(Context context, int iconId) {
        this.icon = renderDrawable(context, iconId);
        this.circlePaint = new Paint();
        this.circlePaint.setColor(Color.RED);
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setTextSize(25);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Rasterises the drawable at its intrinsic size; a drawable without one reports -1, which
     * Bitmap.createBitmap rejects.
     */
    private static Bitmap renderDrawable(Context context, int iconId) {
        Drawable icon = ContextCompat.getDrawable(context, iconId);
        Bitmap bitmap = Bitmap.createBitmap(
                icon.getIntrinsicWidth(),
                icon.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    @Override
    public void setAlpha(int alpha) {
        // Not implemented.
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Not implemented.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Zero or a negative count hides the badge but still stores its text.
     */
    public void setCount(int count) {
        this.text = Integer.toString(count);
        this.visible = count > 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // The badge scales with the icon: a 48-pixel icon gives a radius of 19.2.
        float radius = icon.getWidth() / 2.5f;

        // Position the icon centrally
        float dw = (width - icon.getWidth()) / 2f;
        float dh = (height - icon.getHeight()) / 2f;

        // Without a badge only the icon is drawn. Otherwise the circle centre is at x = width −
        // icon width and y = the icon's top edge: with 120-pixel bounds and a 48-pixel icon, dw
        // and dh are 36 and the centre is (72, 36).
        if (!visible) {
            canvas.drawBitmap(icon, dw, dh, null);
            return;
        }

        // Draw the icon
        canvas.drawBitmap(icon, dw, dh, null);

        // Draw the badge circle
        canvas.drawCircle(dw * 2f, dh, radius, circlePaint);

        // The text size follows the radius, 19.2 × 1.4 ≈ 26.9 for a 48-pixel icon, replacing the
        // 25 set in the constructor.
        if (text.length() > 1) {
            textPaint.setTextSize(radius * 1.4f);
        }
        else {
            textPaint.setTextSize(radius * 1.4f);
        }

        // Counts of 100 and above become a single space, leaving an empty circle; the field itself
        // is overwritten, so it stays a space until the next setCount.
        if (text.length() > 2) {
            text = " ";
        }

        // The measured glyph height puts the baseline half a text height below the circle centre,
        // centring the digits vertically, while Align.CENTER centres them horizontally.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.height();
        canvas.drawText(this.text, dw * 2f, dh + textHeight / 2f, textPaint);
    }
}
