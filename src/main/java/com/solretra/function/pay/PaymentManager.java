/*
 * Lazily created singleton that hands each pay call to a new UPPayment. getInstance is
 * synchronized, so concurrent first calls still build only one instance.
 */
package com.solretra.function.pay;

public class PaymentManager {
    private static PaymentManager sInstance;

    private PaymentManager() {
    }

    public synchronized static PaymentManager getInstance() {
        if (sInstance == null) {
            sInstance = new PaymentManager();
            sInstance.init();
        }
        return sInstance;
    }

    private void init() {
    }

    private Payment getPayment() {
        return new UPPayment();
    }

    public void pay(Payment.Args args, Payment.Listener listener) {
        getPayment().pay(args, listener);
    }
}
