// Stand-in for Google Mobile Ads' AdRequest.Builder under the app's name adrequest.AdRequestParams.
package adrequest;

import com.google.android.gms.ads.AdRequest;

public class AdRequestParams extends AdRequest.Builder {
}
