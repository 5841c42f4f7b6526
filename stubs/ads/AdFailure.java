// Stand-in for Google Mobile Ads' AdError, under the app's name: a code and a message.
package ads;

public class AdFailure {
    public final int code;
    public final String message;

    public AdFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
