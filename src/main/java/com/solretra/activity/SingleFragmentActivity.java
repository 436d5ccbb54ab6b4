/*
 * Hosts one fragment in a container layout: subclasses supply it through getFragment, and onCreate
 * adds it to fragment_container only on a fresh start.
 */
package com.solretra.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solretra.app.R;

/**
 * Shows the one fragment getFragment() makes. A fragment without arguments gets the intent's
 * extras as its arguments.
 */
public abstract class SingleFragmentActivity extends ActivityBase {

    /**
     * Called only on a fresh start, never after a restore, so it may build a new instance each
     * time.
     */
    protected abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // After a restart the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            Fragment fragment = getFragment();
            // Arguments set by the subclass win, and the extras fill in only when there are none.
            if (fragment.getArguments() == null) {
                fragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
