// Stand-in for a Mobile Ads SDK internal (a remote ads service type SubscriptionManager names), compile only.
package com.google.android.gms.internal.ads;

public interface zzbph {
}
