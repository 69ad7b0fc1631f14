package atws.activity.ibkey.debitcard;

import android.content.Context;
import android.content.Intent;

import atws.activity.base.BaseActivity;

/**
 * The screen that pre-authorizes a debit card payment with the second-factor key app.
 */
public class IbKeyCardPreAuthActivity extends BaseActivity<Object> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, IbKeyCardPreAuthActivity.class));
    }
}
