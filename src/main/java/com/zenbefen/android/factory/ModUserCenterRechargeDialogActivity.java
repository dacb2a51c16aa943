package com.zenbefen.android.factory;

/**
 * The recharge dialog the live gift panel offers when the balance is too low
 * (SpotUtil.showRechargeDialogForResult); the plus recharge dialog does that work.
 */
public class ModUserCenterRechargeDialogActivity extends ModUserCenterRechargeOfPlusDialogActivity {
}
