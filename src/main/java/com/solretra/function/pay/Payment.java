/*
 * Contract for payment back ends: pay takes the order details in Args and reports the outcome
 * through Listener as Succeed or Failed.
 */
package com.solretra.function.pay;

import android.content.Context;

public interface Payment {
    class Args {
        public final Context context;
        public final String orderTn;
        public final String mode;

        public Args(Context context, String orderTn, String mode) {
            this.context = context;
            this.orderTn = orderTn;
            this.mode = mode;
        }
    }
    enum Result {
        Succeed, Failed
    }
    interface Listener {
        void onResult(Result result);
    }
    void pay(Args args, Listener listener);
}
