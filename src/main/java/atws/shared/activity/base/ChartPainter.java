/*
 * Holds one mutable static flag, useBitmapThread, which starts false.
 */
package atws.shared.activity.base;

/**
 * Paints charts.
 */
public class ChartPainter {
    public static boolean useBitmapThread;
}
