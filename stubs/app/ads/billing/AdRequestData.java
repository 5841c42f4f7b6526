// Stand-in for a Mobile Ads SDK internal (the parcel of an ad request's fields, in AdRequestBuilder's order), compile only.
package app.ads.billing;

public final class AdRequestData {
    public final Object[] fields;

    public AdRequestData(Object... fields) {
        this.fields = fields;
    }
}
