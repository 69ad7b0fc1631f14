/*
 * Stand-in for the second-factor key app's API (outside code): whether a recovery may start.
 */
package IBKeyApi;

public interface RecoveryEligibilityCallback {
    void onSuccess(boolean eligibility, boolean fromStandalone);

    void onFail(IbKeyError error);
}
