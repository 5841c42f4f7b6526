// Stand-in for a Mobile Ads SDK internal (asks the remote ads module for an adapter creator), compile only.
package app.ads.billing;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbph;

public class AdapterCreatorCall {
    public final Context context;
    public final zzbph adapter;

    public AdapterCreatorCall(Context context, zzbph adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /** Null: there is no remote ads module here to create it. */
    public Object execute(Context context, boolean remoteOnly) {
        return null;
    }
}
