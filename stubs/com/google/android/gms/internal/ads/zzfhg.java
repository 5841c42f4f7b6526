// Stand-in for a Mobile Ads SDK internal (adds spam signals to a click URL, view signals), compile only.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

public interface zzfhg {
    Uri zza(Uri uri, Context context, View view, Activity activity) throws zzavo;

    String zzh(Context context, View view, Activity activity);
}
