/*
 * Reads this app's received and sent byte totals from the system's per-uid traffic counters and
 * shows them in a dialog with a single OK button.
 */
package atws.shared.util;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Process;

import atws.app.R;

/**
 * Shows how much data the app has received and sent over the network.
 */
public final class DataUsageDialog {
    private DataUsageDialog() {
    }

    public static void show(Activity activity) {
        int uid = Process.myUid();
        String message = "Received: " + kiloBytes(TrafficStats.getUidRxBytes(uid)) + "\nSent: "
                + kiloBytes(TrafficStats.getUidTxBytes(uid));
        MarketUtils.createDialogBuilder(activity).setTitle("Data usage").setMessage(message)
                .setPositiveButton(R.string.OK, null).create().show();
    }

    private static String kiloBytes(long bytes) {
        // Integer division rounds down, so 1536 bytes shows as "1 KB". A counter the device can't
        // report shows as "unknown".
        return bytes == TrafficStats.UNSUPPORTED ? "unknown" : bytes / 1024 + " KB";
    }
}
