/*
 * Shows a connecting message and closes with RESULT_OK once the app is ready: at once when
 * MarketUtils reports ready, or later when Control fires the login listener.
 */
package atws.activity.startup;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import atws.activity.base.BaseActivity;
import atws.app.R;
import atws.shared.util.MarketUtils;
import control.Control;

/**
 * Shown while the app logs in to its server; closes with RESULT_OK once it has.
 */
public class StartupActivity extends BaseActivity<Object> {
    /**
     * One Runnable instance is kept so that removeLoginListener in onDestroy gets the same object
     * that was added.
     */
    private final Runnable m_onLogin = this::onReady;

    @Override
    protected void onInitState(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        text.setText(R.string.STARTUP_CONNECTING);
        setContentView(text);
        Control.getInstance().addLoginListener(m_onLogin);
        if (MarketUtils.isReady(this)) {
            onReady();
        }
    }

    private void onReady() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        Control.getInstance().removeLoginListener(m_onLogin);
        super.onDestroy();
    }
}
