/*
 * Checks on a background thread whether the second-factor key may move to this app, waits a
 * bounded time for the asynchronous answer, then on the UI thread opens the migration screen or
 * shows a short message; a debug helper stores a flag in the key app's preferences.
 */
package atws.ibkey.model;

import android.app.Activity;
import android.widget.Toast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import IBKeyApi.IbKeyError;
import IBKeyApi.RecoveryEligibilityCallback;
import atws.activity.ibkey.migrate.IbKeyMigrateActivity;
import atws.activity.ibkey.migrate.MigrationFlow;
import atws.shared.app.AtwsApplication;
import atws.shared.app.BackgroundExecutor;
import atws.shared.app.UiThread;
import utils.AppLog;

/**
 * Moving the second-factor key from another installation to this app.
 */
public final class IbKeyMigration {
    private IbKeyMigration() {
    }

    /** Asks the key app whether the key may move here; opens the migration screen when it may, within the time given. */
    public static void check(final Activity activity, final long timeoutMs) {
        BackgroundExecutor.instance().execute(new Runnable() {
            @Override
            public void run() {
                // The atomic flag carries the callback's answer across threads, and the latch,
                // counted down once on success or failure, lets this thread wait for it.
                final AtomicBoolean eligible = new AtomicBoolean();
                final CountDownLatch answered = new CountDownLatch(1);
                IbKeyModel.defaultApi().checkRecoveryEligibility(true, new RecoveryEligibilityCallback() {
                    @Override
                    public void onSuccess(boolean eligibility, boolean fromStandalone) {
                        eligible.set(eligibility);
                        answered.countDown();
                    }

                    @Override
                    public void onFail(IbKeyError error) {
                        AppLog.warning("IB Key migration check failed: " + error);
                        answered.countDown();
                    }
                });
                boolean inTime;
                try {
                    // False when the time runs out before either callback; an interrupt counts the
                    // same.
                    inTime = answered.await(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    inTime = false;
                }
                // Example: success with eligibility true in time gives true, while a failure or a
                // late answer leaves it false.
                final boolean migrate = inTime && eligible.get();
                // Starting an activity and showing a toast must happen on the UI thread.
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (migrate) {
                            IbKeyMigrateActivity.start(activity, MigrationFlow.Fallback.NO_FALLBACK);
                        } else {
                            Toast.makeText(activity, "No IB Key to migrate", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /** Makes the key app answer that a recovery (and so a migration) may start. */
    public static void simulateRecoveryPossible() {
        new IbKeyConfig(AtwsApplication.instance()).put("RECOVERY_ELIGIBLE", "true");
    }
}
