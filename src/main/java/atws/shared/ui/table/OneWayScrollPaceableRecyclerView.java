package atws.shared.ui.table;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A table of rows that scrolls up and down only.
 */
public class OneWayScrollPaceableRecyclerView extends ClickableRecyclerView {

    public OneWayScrollPaceableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new FixedColumnTableLayoutManager(context));
    }
}
