package portfolio;

/**
 * Whether the portfolio shows the FX (cash) positions.
 */
public enum FxMode {
    SHOWN,
    HIDDEN
}
