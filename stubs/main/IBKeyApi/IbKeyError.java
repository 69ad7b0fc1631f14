/*
 * Stand-in for the second-factor key app's API (outside code): why a call failed.
 */
package IBKeyApi;

public class IbKeyError {
    private final String m_message;

    public IbKeyError(String message) {
        m_message = message;
    }

    @Override
    public String toString() {
        return m_message;
    }
}
