/*
 * Inflates R.layout.link and attaches one LinkClickListener class to two views, told apart by
 * kind: 0 on the close control and 1 on the terms control.
 */
package com.dorbevik;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.referral.LinkClickListener;

/**
 * Terms page opened from settings: the close control finishes it, the terms control opens the
 * terms address.
 */
public final class LinkActivity extends AppCompatActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before the two findViewById calls, which would otherwise
        // return null and fail on setOnClickListener.
        setContentView(R.layout.link);
        findViewById(R.id.closeButton).setOnClickListener(new LinkClickListener(this, 0));
        findViewById(R.id.termsLink).setOnClickListener(new LinkClickListener(this, 1));
    }
}
