// Stand-in for Google Mobile Ads' banner AdView: a placeholder view showing a word; records loadAd and pause.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdRequest lastRequest;
    public int loadCount;
    public boolean paused;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Anuncio");
        setGravity(Gravity.CENTER);
    }

    /**
     * Only records the request here; the real loadAd fetches an ad.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        loadCount++;
        paused = false;
    }

    public void pause() {
        paused = true;
    }
}
