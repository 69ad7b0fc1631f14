package studies;

/**
 * Default look of the studies drawn; null and 0 leave the study's own.
 */
public class StudyDefaults {
    public static Style style;
    public static int size;

    /**
     * How a study is drawn.
     */
    public enum Style {
        DOT
    }
}
