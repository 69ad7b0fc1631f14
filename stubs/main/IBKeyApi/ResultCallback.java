/*
 * Stand-in for the second-factor key app's API (outside code): the outcome of a call.
 */
package IBKeyApi;

public interface ResultCallback {
    void onSuccess(boolean result);

    void onFail(IbKeyError error);
}
