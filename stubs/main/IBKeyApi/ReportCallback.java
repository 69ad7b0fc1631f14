/*
 * Stand-in for the second-factor key app's API (outside code): the answer to a report.
 */
package IBKeyApi;

import java.util.ArrayList;

public interface ReportCallback {
    void onSuccess(boolean hasAssociatedDebitCard, ArrayList<DebitCard> debitCards, ArrayList<Merchant> debitCardMerchants);

    void onFail(IbKeyError error);
}
