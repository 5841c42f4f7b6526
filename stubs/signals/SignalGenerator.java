// Stand-in for a Mobile Ads SDK internal (generates ad signals; nothing to generate without the SDK), compile only.
package signals;

import android.content.Context;

import app.ads.SignalHolder;
import config.SignalConfig;

public final class SignalGenerator {
    private SignalGenerator() {
    }

    public static void generate(Context context, SignalConfig config, SignalHolder holder) {
    }
}
