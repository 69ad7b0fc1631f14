package atws.shared.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text view whose text size the screen adjusts.
 */
public class AdjustableTextView extends TextView {

    public AdjustableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void adjustTextSize(float px) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
