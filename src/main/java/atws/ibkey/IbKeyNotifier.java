package atws.ibkey;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import atws.shared.app.AtwsApplication;

/**
 * Posts the Android notifications of the second-factor key app and of pushed messages.
 */
public final class IbKeyNotifier {
    private static final String CHANNEL = "ibkey";
    private static final int IBKEY_ID = 100;
    private static final int DEBIT_CARD_ID = 101;
    private static final int CUSTOMER_VERIFICATION_ID = 102;

    private IbKeyNotifier() {
    }

    /** A login waits for confirmation in the key app. */
    public static void notifyIbKey(String ibKey) {
        post(IBKEY_ID, "IB Key authentication", ibKey);
    }

    /** A debit card payment waits for approval. */
    public static void notifyDebitCard(String merchantName, String currency, String amount, String cardId, String transactionId) {
        post(DEBIT_CARD_ID, "Debit card " + cardId, amount + " " + currency + " at " + merchantName);
    }

    /** A customer verification code for the user. */
    public static void notifyCustomerVerification(String id, String userId, String code) {
        post(CUSTOMER_VERIFICATION_ID, "Customer verification for " + userId, code);
    }

    /** Posts a notification of the app; a later one with the same id replaces it. */
    public static void post(int id, String title, String text) {
        Context context = AtwsApplication.instance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "IB Key", NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text).setAutoCancel(true).build());
    }
}
