/*
 * Adds event subscription to the activity chain: each instance registers with EventDispatcher once
 * created and unregisters after its own destruction runs.
 */
package com.solretra.activity;

import android.os.Bundle;

import com.solretra.util.EventDispatcher;

public class ActivityBase extends BackableActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        EventDispatcher.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventDispatcher.unregister(this);
    }
}
