/*
 * Holds feature permissions at two scopes. The app-wide scope is the public debug flags, the
 * ibNotificationTabAllowed atomic and the static s_ booleans, which are set through static
 * setters. The per-session scope is an instance's set of feature names plus its own booleans. Some
 * instance getters (hidden feature, partition portfolio, attach to working) read the static
 * fields, so every instance answers the same for them. Each boolean reads false until its setter
 * runs.
 */
package control;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import utils.DebugFlag;

/**
 * The features the session is allowed (Control.getPrimaryCommandHolder()) and the app-wide
 * switches of features that the debug hot keys flip.
 */
public class AllowedFeatures {
    // Members the debug hot keys (DebugMenu) use.
    public static final String HOT_BACKUP = "HOT_BACKUP";
    public static final String MTA = "MTA";
    /**
     * Private, so callers can only grant or revoke it by passing this same text to addFeature or
     * removeFeature.
     */
    private static final String HALTED = "HALTED";

    /**
     * Starts false.
     */
    public static final AtomicBoolean ibNotificationTabAllowed = new AtomicBoolean();
    public static final DebugFlag renderWebAppColumns = new DebugFlag.Named("Render web app columns:");
    public static final DebugFlag optionExercise = new DebugFlag.Named("Option exercise:");
    public static final DebugFlag ibotShortcuts = new DebugFlag.Named("IBot shortcuts:");
    public static final DebugFlag performanceDetails = new DebugFlag.Named("Performance details:");
    public static final DebugFlag tradeLaunchpad = new DebugFlag.Named("Trade launchpad:");
    public static final DebugFlag calendar = new DebugFlag.Named("Calendar:");

    private static boolean s_ratingsAllowed;
    private static boolean s_hiddenFeatureAllowed;
    private static boolean s_partitionPortfolio;
    private static boolean s_showExchanges;
    private static boolean s_attachToWorking;
    private static boolean s_newSearchComponent;

    /**
     * A copy-on-write set ignores duplicate adds, and its reads can run while other threads add or
     * remove.
     */
    private final Set<String> m_features = new CopyOnWriteArraySet<>();
    private boolean m_closeAllPositionsAllowed;
    private boolean m_orderPresetsAllowed;

    public static void setRatingsAllowed(boolean allowed) {
        s_ratingsAllowed = allowed;
    }

    public static boolean isRatingsAllowed() {
        return s_ratingsAllowed;
    }

    public static void setHiddenFeatureAllowed(boolean allowed) {
        s_hiddenFeatureAllowed = allowed;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public static Boolean getHiddenFeatureAllowed() {
        return s_hiddenFeatureAllowed;
    }

    public static void setPartitionPortfolio(boolean partition) {
        s_partitionPortfolio = partition;
    }

    public static boolean getPartitionPortfolio() {
        return s_partitionPortfolio;
    }

    public static void setShowExchanges(boolean show) {
        s_showExchanges = show;
    }

    public static boolean isShowExchanges() {
        return s_showExchanges;
    }

    /** Switches between the old and the new search component. */
    public static void switchSearchComponent() {
        // Each call flips the flag, so two calls restore the starting choice.
        s_newSearchComponent = !s_newSearchComponent;
    }

    public static void setAttachToWorking(boolean allowed) {
        s_attachToWorking = allowed;
    }

    public void addFeature(String feature) {
        m_features.add(feature);
    }

    public void removeFeature(String feature) {
        m_features.remove(feature);
    }

    public boolean isHaltedAllowed() {
        // Needs an exact, case-sensitive match of the name passed to addFeature.
        return m_features.contains(HALTED);
    }

    public boolean isHiddenFeatureAllowed() {
        // Reads the static field that setHiddenFeatureAllowed writes, not state of this instance.
        return s_hiddenFeatureAllowed;
    }

    public boolean isPartitionPortfolioAllowed() {
        return s_partitionPortfolio;
    }

    public void setCloseAllPositionsAllowed(boolean allowed) {
        m_closeAllPositionsAllowed = allowed;
    }

    public boolean isCloseAllPositionsAllowed() {
        return m_closeAllPositionsAllowed;
    }

    public void setOrderPresetsAllowed(boolean allowed) {
        m_orderPresetsAllowed = allowed;
    }

    public boolean isOrderPresetsAllowed() {
        return m_orderPresetsAllowed;
    }

    public boolean isAttachToWorkingAllowed() {
        return s_attachToWorking;
    }

    public boolean isOptionExerciseAllowed() {
        // Delegates to the app-wide optionExercise debug flag, passing false, so the answer is the
        // same for every instance.
        return optionExercise.isSet(false);
    }

    /**
     * Instance state, set per session through setSupportsWebAppColumns.
     */
    private boolean m_webAppColumns;

    /** True when the table columns are chosen in the web app, false for the local editor. */
    public boolean supportsWebAppColumns() {
        return m_webAppColumns;
    }

    public void setSupportsWebAppColumns(boolean supported) {
        m_webAppColumns = supported;
    }
}
