package atws.activity.contractdetails2;

import atws.activity.base.BaseActivity;

/**
 * The new contract details screen.
 */
public class ContractDetailsActivity2 extends BaseActivity<Object> {
}
