package atws.shared.chart;

/**
 * Debug switch of the charts: zooming.
 */
public final class ChartView {
    public static boolean zoomEnabled = true;

    private ChartView() {
    }
}
