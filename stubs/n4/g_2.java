// Stand-in for Google Mobile Ads' AdRequest.Builder under the app's obfuscated name n4.g_2.
package n4;

import com.google.android.gms.ads.AdRequest;

public class g_2 extends AdRequest.Builder {
}
