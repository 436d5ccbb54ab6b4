/*
 * Simulates a payment: it shows a confirmation dialog with the order number and reports a result
 * only when the user confirms.
 */
package com.solretra.function.pay;

import com.solretra.activity.MonitoredActivity;
import com.solretra.widget.SimpleDialog;

public class DummyPayment implements Payment {
    //simulate the failure of paying
    private static boolean mSucceedThisTime = false;

    @Override
    public void pay(Args args, final Listener listener) {
        SimpleDialog simpleDialog = new SimpleDialog();
        simpleDialog.init("", "Pay " + args.orderTn + " ?", new SimpleDialog.Listener() {
            @Override
            public void onResult(boolean confirmed) {
                Payment.Result result;
                // Declining calls nothing, so the listener is never told about it.
                if (confirmed) {
                    result = mSucceedThisTime? Payment.Result.Succeed: Payment.Result.Failed;
                    listener.onResult(result);
                    mSucceedThisTime = !mSucceedThisTime;
                }
            }
        });
        simpleDialog.show(MonitoredActivity.getCurrent().getSupportFragmentManager(), "SimpleDialog");
    }
}
