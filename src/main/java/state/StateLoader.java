/*
 * Pairs the shared view model with a new database helper and, in load(), copies the saved loop
 * settings into the view model.
 */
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
     * settings screen (numberpicks 1 = repeats, 2 = minutes). An unsaved one reads 0 and leaves
     * the view model's value, the loop's default (3 repeats, 10 minutes), for the pickers to show.
     */
    public void load() {
        int repeats = dbHelper.getSetting(1);
        int minutes = dbHelper.getSetting(2);
        // A stored 0 cannot be told apart from an unsaved setting. Example: with repeats 5 and
        // minutes 0, repeatCount becomes 5 and intervalMinutes stays at 10.
        if (repeats != 0) viewModel.repeatCount.setValue(repeats);
        if (minutes != 0) viewModel.intervalMinutes.setValue(minutes);
        // The helper is closed here, so load() is the last use of dbHelper.
        dbHelper.close();
    }
}
