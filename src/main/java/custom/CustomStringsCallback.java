package custom;

import java.util.List;

/**
 * Gets the custom strings the server sent back.
 */
public interface CustomStringsCallback {
    void onReceived(List<CustomString> strings);
}
