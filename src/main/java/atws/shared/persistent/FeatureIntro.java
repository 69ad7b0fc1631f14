package atws.shared.persistent;

/**
 * The intros shown for features, with their state and show time kept in the shared storage.
 * Setters change the storage in memory; the resets also write it.
 */
public enum FeatureIntro {
    MTA;

    public void setState(State state) {
        SharedStorageHolder.instance().put(key("state"), state.name());
    }

    public void setShowTime(long time) {
        SharedStorageHolder.instance().put(key("showTime"), String.valueOf(time));
    }

    public void resetShowTime() {
        SharedStorage storage = SharedStorageHolder.instance();
        storage.put(key("showTime"), null);
        storage.save();
    }

    /** Makes the intro to be shown again. */
    public void reset() {
        setState(State.STATE_TO_BE_SHOWN);
        resetShowTime();
    }

    private String key(String name) {
        return "featureIntro." + name() + "." + name;
    }

    /**
     * The state of an intro.
     */
    public enum State {
        STATE_TO_BE_SHOWN
    }
}
