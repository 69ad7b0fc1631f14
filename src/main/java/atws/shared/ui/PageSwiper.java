package atws.shared.ui;

/**
 * Debug switches of the paged screens: animated page swipes and preloading of the next pages.
 */
public final class PageSwiper {
    private static boolean s_animation = true;
    private static boolean s_pagePreloading = true;

    private PageSwiper() {
    }

    public static void setAnimation(boolean animation) {
        s_animation = animation;
    }

    public static boolean isAnimation() {
        return s_animation;
    }

    public static void setPagePreloading(boolean pagePreloading) {
        s_pagePreloading = pagePreloading;
    }

    public static boolean isPagePreloading() {
        return s_pagePreloading;
    }
}
