// Stand-in for Google Mobile Ads' AdRequest under the app's name adrequest.AdRequestHolder (built from AdRequestParams).
package adrequest;

import com.google.android.gms.ads.AdRequest;

public class AdRequestHolder extends AdRequest {
    public AdRequestHolder(AdRequestParams builder) {
        super(builder);
    }
}
