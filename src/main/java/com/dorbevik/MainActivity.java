/*
 * Applies the stored night-mode setting, initialises the mobile ads SDK, creates the
 * activity-scoped MainViewModel and starts the subscription check. Only then does it inflate the
 * layout whose navigation host creates MainFragment. The view model and the check therefore exist
 * before any fragment looks for them.
 */
package com.dorbevik;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.MobileAds;

import app.ads.billing.SubscriptionManager;
import app.referral.AppDatabaseHelper;
import app.referral.MainViewModel;

/**
 * The launcher screen. It hosts the navigation graph (MainFragment first, then SettingsFragment).
 * The subscription manager built here checks the subscription and fills the activity-scoped
 * view model's pendingAction and AppPrefs "sharedToken", which MainFragment reads.
 */
public class MainActivity extends AppCompatActivity {
    // MainFragment sets this true while it is resumed and false when its view is destroyed.
    public boolean mainFragmentVisible;
    public SubscriptionManager subscriptionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme chosen in the settings (saved in the database) is applied before any view exists.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
        // Called before super.onCreate, so the activity is created in the chosen mode rather than
        // being recreated afterwards.
        AppCompatDelegate.setDefaultNightMode(dbHelper.isNightModeEnabled() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // The helper is closed at once, because only this single read needs it.
        dbHelper.close();
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this);
        // ViewModelProvider(this) scopes the model to this activity, so fragments that ask for it
        // with the activity get the same instance.
        MainViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        subscriptionManager = new SubscriptionManager(this, viewModel);
        subscriptionManager.checkSubscriptionStatus();
        setContentView(R.layout.activity_main);
    }
}
