/*
 * Stand-in for the device's fingerprint reader and lock screen (the device side of
 * BiometricSettings), which Robolectric has not. A test installs it and sets what the device has
 * (a lock, a fingerprint reader) and how the prompt ends (released or cancelled, and with which
 * uid); the prompt answers the TokenCallback at once.
 */
package device;

import android.support.v4.app.FragmentManager;

import atws.shared.auth.token.BiometricSettings;
import atws.shared.auth.token.TokenCallback;

public class BiometricDevice implements BiometricSettings.Device {
    public boolean lock;
    public boolean fingerprint;
    public boolean cancel;
    /** The uid the prompt answers with; null: the request's own. */
    public Long answerUid;

    /** Installs a new stand-in with a lock and, when asked, a fingerprint reader. */
    public static BiometricDevice install(boolean fingerprint) {
        BiometricDevice device = new BiometricDevice();
        device.lock = true;
        device.fingerprint = fingerprint;
        BiometricSettings.setDevice(device);
        return device;
    }

    @Override
    public boolean isLockOrFingerprintAvailable() {
        return lock || fingerprint;
    }

    @Override
    public boolean isFingerprintAvailable() {
        return fingerprint;
    }

    @Override
    public void prompt(FragmentManager fragmentManager, TokenCallback callback) {
        long uid = answerUid != null ? answerUid : callback.getUid();
        if (cancel) {
            callback.onPersistedTokens(null, uid, true);
        } else if (fingerprint) {
            callback.onTokenLoaded(uid);
        } else {
            callback.onPinTokenLoaded(uid);
        }
    }
}
