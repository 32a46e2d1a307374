// Stand-in for the cashier pay library (a billing service, not served here): starts its cashier screen
// for a result under request code 10, carrying the order. It never reports a payment by itself:
// the answer comes back to onActivityResult from whoever finishes the cashier.
package com.pay.paytypelibrary;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class PayUtil {
    public static final String ACTION_CASHIER = "com.pay.paytypelibrary.CASHIER";

    public static void CashierPay(Activity activity, String order) {
        Log.i("PayUtil", "CashierPay " + order);
        activity.startActivityForResult(new Intent(ACTION_CASHIER).putExtra("order", order), 10);
    }
}
