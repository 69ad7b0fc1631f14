package atws.shared.ui.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The view of the current account at the top of a screen.
 */
public class AccountChoicerView extends TextView {

    public AccountChoicerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoldAppearance(boolean bold) {
        setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** The text size in pixels. */
    public void setCustomtextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
