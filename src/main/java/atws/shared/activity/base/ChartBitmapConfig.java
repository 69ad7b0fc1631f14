package atws.shared.activity.base;

/**
 * How charts are drawn into bitmaps.
 */
public class ChartBitmapConfig {
    public static boolean useBitmapThread;
    public static boolean debugChart;
}
