package state;

import android.content.Context;

import app.referral.AppDatabaseHelper;
import app.referral.MainViewModel;

/**
 * Holds the database helper and the shared view model that MainFragment restores its saved
 * state through (MainFragment reads the tables itself via dbHelper and writes viewModel).
 */
public final class StateLoader {
    public final MainViewModel viewModel;
    public final AppDatabaseHelper dbHelper;

    public StateLoader(Context context, MainViewModel viewModel) {
        this.viewModel = viewModel;
        this.dbHelper = new AppDatabaseHelper(context);
    }

    /**
     * Called once the fragment has restored every table. What else it loaded is not known from
     * the code, so it does nothing.
     */
    public void load() {
    }
}
