// Stand-in for Google Mobile Ads' AdRequest under the app's obfuscated name n4.h_2 (built from an n4.g_2 builder).
package n4;

import com.google.android.gms.ads.AdRequest;

public class h_2 extends AdRequest {
    public h_2(g_2 builder) {
        super(builder);
    }
}
