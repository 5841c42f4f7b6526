// Stand-in for a Mobile Ads SDK internal (holds the context signals are collected in), compile only.
package app.ads;

import android.content.Context;

public class SignalCollector {
    public Context context;
}
