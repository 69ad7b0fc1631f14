package chart;

/**
 * Debug switch of the charts' gestures: panning.
 */
public final class ChartGestures {
    public static boolean panEnabled = true;

    private ChartGestures() {
    }
}
