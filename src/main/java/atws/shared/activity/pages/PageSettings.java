package atws.shared.activity.pages;

/**
 * Settings of the watchlist pages.
 */
public class PageSettings {
    /** The number of pages last filled. */
    public static int pageCount;
}
