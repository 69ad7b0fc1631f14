package studies;

/**
 * Parses the studies configuration.
 */
public class StudiesConfigParser {
    public static boolean dbgInject;
}
