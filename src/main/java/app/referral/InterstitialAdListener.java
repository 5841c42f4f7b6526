/*
 * Reacts to interstitial ad display events. Only onShowed changes state; the other callbacks just
 * log. When AppPrefs holds ownerClavel, a shown ad adds 5 minutes to the timer, raises the ad
 * counter while completado is 0, and counts shows in complete103, flagging the user in Firestore
 * when that count reaches 103. Without ownerClavel it adds 7 minutes instead, and both paths call
 * incrementStop18Counter.
 */
package app.referral;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ads.AdFailure;
import ads.AdShowCallback;

public final class InterstitialAdListener extends AdShowCallback {
    public final AdManager manager;

    public InterstitialAdListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override // ads.AdShowCallback
    public final void onClicked() {
        Log.d("Interstitial", "Ad clicked");
    }

    @Override // ads.AdShowCallback
    public final void onDismissed() {
        Log.d("Interstitial", "Ad dismissed");
    }

    @Override // ads.AdShowCallback
    public final void onShowFailed(AdFailure adError) {
        StringBuilder sb = new StringBuilder("Ad failed to show: ");
        sb.append(adError.message);
        Log.d("Interstitial", sb.toString());
    }

    @Override // ads.AdShowCallback
    public final void onShowed() {
        Log.d("Interstitial", "Ad showed");
        // The same complete103 file that prefs4 opens below.
        SharedPreferences prefs = this.manager.appContext.getSharedPreferences("complete103", Context.MODE_PRIVATE);
        String stringValue = this.manager.appContext.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("ownerClavel", null);
        StringBuilder sb = new StringBuilder("OwnerClavel value: ");
        sb.append(stringValue);
        Log.d("Interstitial", sb.toString());
        // ownerClavel is saved in AppPrefs when the user joins a referral, so its presence picks
        // the 5-minute path.
        if (stringValue != null) {
            Log.d("Interstitial", "OwnerClavel is not null, incrementing counter and adding time.");
            Context context = this.manager.appContext;
            SharedPreferences prefs2 = context.getSharedPreferences("BPPreferences", Context.MODE_PRIVATE);
            int valueToPass = prefs2.getInt("completado", 0);
            // The ad counter moves only while completado in BPPreferences is still 0.
            if (valueToPass == 0) {
                int valueToPassNext = this.manager.getCounter();
                // Caps the counter at 103: a stored 5 becomes 6, while 103 is written back
                // unchanged.
                if (valueToPassNext != 103) {
                    valueToPassNext++;
                }
                // Mode 0 is the same as MODE_PRIVATE.
                SharedPreferences prefs3 = context.getSharedPreferences("counter_ads", 0);
                SharedPreferences.Editor editor = prefs3.edit();
                editor.putInt("counter_key", valueToPassNext);
                editor.apply();
                StringBuilder sb2 = new StringBuilder("Counter value incremented: ");
                sb2.append(valueToPassNext);
                Log.d("Interstitial", sb2.toString());
            }
            Log.d("TimerManager", "Adding 5 minutes to the timer");
            // 300000 is the 5 minutes named in the log above, counted in milliseconds.
            this.manager.listener.addTime(300000L);
            AdManager.incrementStop18Counter(this.manager);
            // Read before the increment below, so this holds the value from before this show.
            int counter = prefs.getInt("complete103Clicks", 0);
            StringBuilder sb3 = new StringBuilder("Counter value for complete progress: ");
            sb3.append(counter);
            Log.d("Interstitial", sb3.toString());
            SharedPreferences prefs4 = this.manager.appContext.getSharedPreferences("complete103", Context.MODE_PRIVATE);
            int valueToPassNext2 = prefs4.getInt("complete103Clicks", 0) + 1;
            prefs4.edit().putInt("complete103Clicks", valueToPassNext2).apply();
            // Fires once, on the show that raises complete103Clicks from 102 to 103. Later shows
            // push the count past 103 without firing again.
            if (counter == 102) {
                StringBuilder sb4 = new StringBuilder("Current counter value COMPLETE ");
                sb4.append(counter);
                Log.d("Interstitial", sb4.toString());
                // Sets the Firestore user flag through a new updater bound to the application
                // context, then marks clicks as completed on the manager.
                new FirestoreUpdater(this.manager.appContext).setUserFlag(true);
                this.manager.setClickCompleted(true);
                return;
            }
            return;
        }
        Log.d("Interstitial", "OwnerClavel is null, adding 7 minutes to the timer");
        // 420000 is the 7 minutes named in the log, counted in milliseconds.
        this.manager.listener.addTime(420000L);
        AdManager.incrementStop18Counter(this.manager);
    }
}
