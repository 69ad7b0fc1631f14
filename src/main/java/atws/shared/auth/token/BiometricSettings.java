package atws.shared.auth.token;

import android.support.v4.app.FragmentManager;

/**
 * Asks the device's fingerprint reader or lock to release the touch token; the device answers
 * the callback.
 */
public class BiometricSettings {

    /**
     * The device's fingerprint reader and lock.
     */
    public interface Device {
        boolean isLockOrFingerprintAvailable();

        boolean isFingerprintAvailable();

        /** Prompts the user; answers through the callback. */
        void prompt(FragmentManager fragmentManager, TokenCallback callback);
    }

    /** A device with neither a lock nor a fingerprint reader. */
    private static final Device NONE = new Device() {
        @Override
        public boolean isLockOrFingerprintAvailable() {
            return false;
        }

        @Override
        public boolean isFingerprintAvailable() {
            return false;
        }

        @Override
        public void prompt(FragmentManager fragmentManager, TokenCallback callback) {
            callback.onPersistedTokens("No lock or fingerprint", callback.getUid(), false);
        }
    };

    private static Device s_device = NONE;

    private final FragmentManager m_fragmentManager;
    private final TokenCallback m_callback;

    public BiometricSettings(FragmentManager fragmentManager, TokenCallback callback) {
        m_fragmentManager = fragmentManager;
        m_callback = callback;
    }

    /** Sets the device; null for none. */
    public static void setDevice(Device device) {
        s_device = device != null ? device : NONE;
    }

    public static boolean isLockOrFingerprintAvailable() {
        return s_device.isLockOrFingerprintAvailable();
    }

    public static boolean isFingerprintAvailable() {
        return s_device.isFingerprintAvailable();
    }

    public void start() {
        s_device.prompt(m_fragmentManager, m_callback);
    }
}
