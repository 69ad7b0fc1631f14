/*
 * Starts the migration screen with the chosen fallback as an intent extra, and ends the screen at
 * once with a success result when the intent's SIM_SUCCESS flag is set. createIntent builds the
 * same intent without starting it.
 */
package atws.activity.ibkey.migrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import atws.activity.base.BaseActivity;

/**
 * The screen that moves the second-factor key from another installation.
 */
public class IbKeyMigrateActivity extends BaseActivity<Object> {
    public static final String FALLBACK = "atws.activity.ibkey.migrate.fallback";
    public static final String SIM_SUCCESS = "atws.activity.ibkey.migrate.simSuccess";

    public static void start(Activity activity, MigrationFlow.Fallback fallback) {
        activity.startActivity(createIntent(activity, fallback));
    }

    public static Intent createIntent(Activity activity, MigrationFlow.Fallback fallback) {
        return new Intent(activity, IbKeyMigrateActivity.class).putExtra(FALLBACK, fallback);
    }

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        super.onInitState(savedInstanceState);
        // Runs only on a fresh start: after recreation savedInstanceState is non-null, so the
        // simulated success does not show and finish a second time.
        if (savedInstanceState == null && getIntent().getBooleanExtra(SIM_SUCCESS, false)) {
            simulateSuccess();
        }
    }

    /** Ends the screen as a migration that succeeded would. */
    public void simulateSuccess() {
        Toast.makeText(this, "IB Key migrated", Toast.LENGTH_SHORT).show();
        // The caller gets RESULT_OK only if it started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }
}
