// Stand-in for Google Mobile Ads' FullScreenContentCallback, under the app's name and member names.
package ads;

public abstract class AdShowCallback {
    public void onClicked() {
    }

    public void onDismissed() {
    }

    public void onShowFailed(AdFailure adError) {
    }

    public void onShowed() {
    }
}
