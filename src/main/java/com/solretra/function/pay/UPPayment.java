/*
 * Starts UnionPay's payment activity with the order number and mode. args.context must be an
 * Activity because it is cast.
 */
package com.solretra.function.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UPPayment implements Payment {
    @Override
    public void pay(Args args, final Listener listener) {
        UPPayAssistEx.startPayByJAR((Activity) args.context, PayActivity.class, null, null, args.orderTn, args.mode);
    }
}
