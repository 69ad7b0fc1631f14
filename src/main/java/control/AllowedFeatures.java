package control;

/**
 * The features the server allows the user.
 */
public class AllowedFeatures {
    private boolean m_webAppColumns;

    /** True when the table columns are chosen in the web app, false for the local editor. */
    public boolean supportsWebAppColumns() {
        return m_webAppColumns;
    }

    public void setSupportsWebAppColumns(boolean supported) {
        m_webAppColumns = supported;
    }
}
