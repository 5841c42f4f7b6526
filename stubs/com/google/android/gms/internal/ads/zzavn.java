// Stand-in for a Mobile Ads SDK internal (the ad's signal source: click URL signals, zzc the view-signal source), compile only.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

public interface zzavn {
    Uri zza(Uri uri, Context context, View view, Activity activity) throws zzavo;

    zzfhg zzc();
}
