package urls;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses named urls from text: in {@link Mode#LINES} mode one "name=url" a part, the parts split
 * by the separator.
 */
public abstract class MiscUrlFormat {
    public static final Mode LINES = Mode.LINES;

    private final Map<String, String> m_urls = new LinkedHashMap<>();

    protected abstract Mode getMode();

    protected abstract String getSeparator();

    public void parse(String text) {
        m_urls.clear();
        if (getMode() == Mode.LINES) {
            for (String part : text.split(java.util.regex.Pattern.quote(getSeparator()))) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    m_urls.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
    }

    /** The urls parsed, by name. */
    public Map<String, String> urls() {
        return m_urls;
    }

    /**
     * How the text is laid out.
     */
    public enum Mode {
        LINES
    }
}
