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
     * Called once the fragment has restored every table: loads the loop settings saved by the
     * settings screen (numberpicks 1 = repeats, 2 = minutes; 0 when unsaved, which the breathing
     * loop reads as its defaults).
     */
    public void load() {
        viewModel.repeatCount.l(dbHelper.getSetting(1));
        viewModel.intervalMinutes.l(dbHelper.getSetting(2));
        dbHelper.close();
    }
}
