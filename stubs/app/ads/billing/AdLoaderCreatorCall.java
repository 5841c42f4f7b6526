// Stand-in for a Mobile Ads SDK internal (asks the remote ads module for an ad loader builder), compile only.
package app.ads.billing;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbpl;

public class AdLoaderCreatorCall {
    public final SubscriptionManager owner;
    public final Context context;
    public final zzbpl adapter;

    public AdLoaderCreatorCall(SubscriptionManager owner, Context context, zzbpl adapter) {
        this.owner = owner;
        this.context = context;
        this.adapter = adapter;
    }

    /** Null: there is no remote ads module here to create it. */
    public Object execute(Context context, boolean remoteOnly) {
        return null;
    }
}
