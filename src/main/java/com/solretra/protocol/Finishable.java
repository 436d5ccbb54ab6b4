/*
 * Declares an operation that accepts a callback, which is called with the operation itself when it
 * finishes.
 */
package com.solretra.protocol;

public interface Finishable {

    void setFinishCallback(Callback callback);

    interface Callback {
        void onFinish(Finishable operation);
    }

}
