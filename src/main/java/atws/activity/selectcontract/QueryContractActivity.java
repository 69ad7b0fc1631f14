package atws.activity.selectcontract;

import atws.activity.base.BaseActivity;

/**
 * The contract search screen.
 */
public class QueryContractActivity extends BaseActivity<Object> {
}
