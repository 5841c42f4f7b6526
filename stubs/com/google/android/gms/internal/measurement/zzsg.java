// Stand-in for a Play services measurement internal (the trigger-URI feature switch), compile only.
package com.google.android.gms.internal.measurement;

public final class zzsg {
    public static boolean enabled;

    public static boolean zzb() {
        return enabled;
    }
}
