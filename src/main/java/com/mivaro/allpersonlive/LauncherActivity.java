/*
 * Shows the live main-info fragment full screen by adding it to the activity's content view, and
 * does so only on first creation.
 */
package com.mivaro.allpersonlive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mivaro.allpersonlive.logic.fragment.LiveMainInfoFragment;

/**
 * The start: the host app embeds {@link LiveMainInfoFragment}; this activity shows it and nothing else.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LiveMainInfoFragment.newInstance())
                    .commit();
        }
    }
}
