/*
 * Fills its bounds with the background color, then draws a right triangle over the lower right
 * corner in the second color. Both fills use the one shared paint, so the alpha and color filter
 * set on it apply to both.
 */
package atws.activity.partitions;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A header background: a solid color with a triangle in its lower right corner.
 */
public class PartitionDrawable extends Drawable {
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int m_bgColor;
    private final int m_triangleColor;

    public PartitionDrawable(int bgColor, int triangleColor) {
        m_bgColor = bgColor;
        m_triangleColor = triangleColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        m_paint.setColor(m_bgColor);
        canvas.drawRect(bounds, m_paint);
        // Each leg of the triangle is a quarter of the shorter side, with integer division: bounds
        // 200 by 80 give 20 px legs, and bounds under 4 px give none.
        int size = Math.min(bounds.width(), bounds.height()) / 4;
        Path triangle = new Path();
        triangle.moveTo(bounds.right - size, bounds.bottom);
        triangle.lineTo(bounds.right, bounds.bottom - size);
        triangle.lineTo(bounds.right, bounds.bottom);
        // The path runs from the bottom edge to the right edge and back along the corner.
        triangle.close();
        m_paint.setColor(m_triangleColor);
        canvas.drawPath(triangle, m_paint);
    }

    @Override
    public void setAlpha(int alpha) {
        m_paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        m_paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever colors or alpha are set.
        return PixelFormat.TRANSLUCENT;
    }
}
