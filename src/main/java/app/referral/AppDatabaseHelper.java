package app.referral;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single SQLite file that persists UI state. There is one small table per control type, each keyed
 * by an integer id with one integer value column.
 */
public final class AppDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mydatabase.db";
    /**
     * Raising this number makes onUpgrade run, and onUpgrade drops every table, so all saved state
     * is lost.
     */
    private static final int DATABASE_VERSION = 2;

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. The table and column names here must
     * match the strings used by the save and get methods below.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Creación de la tabla para los botones
        String CREATE_BUTTONS_TABLE = "CREATE TABLE buttons(" +
                "button_id INTEGER PRIMARY KEY," +
                "button_state INTEGER" +
                ")";
        db.execSQL(CREATE_BUTTONS_TABLE);

        // Creación de la tabla para los switches
        String CREATE_SWITCHES_TABLE = "CREATE TABLE switches(" +
                "switch_id INTEGER PRIMARY KEY," +
                "switch_state INTEGER" +
                ")";
        db.execSQL(CREATE_SWITCHES_TABLE);
        // Sound set 1 (beep) is on until the settings choose another, so a preset always has one.
        db.execSQL("INSERT INTO switches(switch_id, switch_state) VALUES(?, ?)", new Object[]{1, 1});

        // Creación de la tabla para los radiobuttons
        String CREATE_RADIOBUTTONS_TABLE = "CREATE TABLE radiobuttons(" +
                "radiobutton_id INTEGER PRIMARY KEY," +
                "radiobutton_state INTEGER" +
                ")";
        db.execSQL(CREATE_RADIOBUTTONS_TABLE);

        // Creación de la tabla para sequence switch
        String CREATE_SEQUENCESW_TABLE = "CREATE TABLE sequencestate(" +
                "sequence_id INTEGER PRIMARY KEY," +
                "sequence_state INTEGER" +
                ")";
        db.execSQL(CREATE_SEQUENCESW_TABLE);

        // Creación de la tabla para guardar el estado de los NumberPicker enabled/disabled
        String CREATE_NUMBERPICKERS_TABLE = "CREATE TABLE numberpickers(" +
                "numberpicker_id INTEGER PRIMARY KEY," +
                "numberpicker_enabled INTEGER" +
                ")";
        db.execSQL(CREATE_NUMBERPICKERS_TABLE);

        // Creación de la tabla para guardar los valores de los NumberPicker
        String CREATE_NUMBERPICKS_TABLE = "CREATE TABLE numberpicks(" +
                "numberpick_id INTEGER PRIMARY KEY," +
                "numberpick_value INTEGER" +
                ")";
        db.execSQL(CREATE_NUMBERPICKS_TABLE);

        // Creación de la tabla para el estado del modo nocturno
        String CREATE_NIGHT_MODE_TABLE = "CREATE TABLE night_mode(" +
                "night_mode_id INTEGER PRIMARY KEY," +
                "night_mode_enabled INTEGER" +
                ")";
        db.execSQL(CREATE_NIGHT_MODE_TABLE);
    }

    /**
     * Tables are dropped and recreated rather than migrated. Every table created in onCreate must
     * also be dropped here. Otherwise its CREATE TABLE fails with "table already exists".
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Eliminar tablas antiguas
        db.execSQL("DROP TABLE IF EXISTS buttons");
        db.execSQL("DROP TABLE IF EXISTS switches");
        db.execSQL("DROP TABLE IF EXISTS radiobuttons");
        db.execSQL("DROP TABLE IF EXISTS sequencestate");
        db.execSQL("DROP TABLE IF EXISTS numberpickers");
        db.execSQL("DROP TABLE IF EXISTS numberpicks");
        db.execSQL("DROP TABLE IF EXISTS night_mode");
        onCreate(db);
    }

    // Método para guardar el estado de un botón
    public final void saveButtonState(int buttonId, int buttonState) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("button_id", buttonId);
        values.put("button_state", buttonState);

        // The return value of insertWithOnConflict (-1 on failure) is ignored, so a failed write
        // goes unnoticed.
        db.insertWithOnConflict("buttons", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void saveSwitchState(int switchId, int switchState) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("switch_id", switchId);
        values.put("switch_state", switchState);

        db.insertWithOnConflict("switches", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }


    // Método para guardar el estado del sequence switch
    public final void saveSequenceState(int sequenceState) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A fixed id of 1 keeps at most one row in sequencestate.
        values.put("sequence_id", 1);  // ID fijo
        values.put("sequence_state", sequenceState);

        db.insertWithOnConflict("sequencestate", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Métodos para recuperar los estados de los componentes
    public final int getButtonState(int buttonId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("buttons", new String[]{"button_state"},
                "button_id = ?", new String[]{String.valueOf(buttonId)},
                null, null, null);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("button_state");
            if (columnIndex >= 0) {
                int state = cursor.getInt(columnIndex);
                // The cursor is closed on both return paths before returning.
                cursor.close();
                return state;
            }
        }
        cursor.close();
        return -1;
    }


    // Recuperar el estado de un switch
    public final int getSwitchState(int switchId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("switches", new String[]{"switch_state"},
                "switch_id = ?", new String[]{String.valueOf(switchId)},
                null, null, null);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("switch_state");
            if (columnIndex >= 0) {
                int state = cursor.getInt(columnIndex);
                cursor.close();
                return state;
            }
        }
        cursor.close();
        return -1;
    }

    // Guardar el estado del modo nocturno
    public final void saveNightMode(boolean isNightMode) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The fixed id means each save replaces the single row rather than adding one.
        values.put("night_mode_id", 1);  // ID fijo, solo habrá un registro
        values.put("night_mode_enabled", isNightMode ? 1 : 0);  // 1 si está activado, 0 si no

        db.insertWithOnConflict("night_mode", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Método para recuperar el estado del modo nocturno
    public final boolean isNightModeEnabled() {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isEnabled = false;

        Cursor cursor = db.query("night_mode", new String[]{"night_mode_enabled"},
                "night_mode_id = ?", new String[]{String.valueOf(1)},
                null, null, null);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("night_mode_enabled");
            if (columnIndex >= 0) {
                // Only a stored 1 counts as enabled; any other value reads as false.
                isEnabled = cursor.getInt(columnIndex) == 1;  // Convierte el valor 1/0 a true/false
            }
        }
        cursor.close();
        return isEnabled;
    }

    /**
     * Unlike the other getters, this defaults to true (enabled) when no row exists for the id.
     */
    public final boolean isNumberPickerEnabled(int numberPickerId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Consulta para obtener el estado de enabled/disabled del NumberPicker por su ID
        Cursor cursor = db.query("numberpickers", new String[]{"numberpicker_enabled"},
                "numberpicker_id = ?", new String[]{String.valueOf(numberPickerId)},
                null, null, null);

        // Si se encuentra el registro en la base de datos, obtener el estado
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("numberpicker_enabled");
            if (columnIndex >= 0) {
                // Recuperar el valor de enabled/disabled, 1 = enabled, 0 = disabled
                int enabledState = cursor.getInt(columnIndex);
                cursor.close();
                // Any stored value other than 1 reads as disabled.
                return enabledState == 1;  // Devolver true si está enabled, false si está disabled
            }
        }

        cursor.close();
        return true;  // Por defecto, devolver 'true' (enabled) si no hay registro
    }

    // Método para guardar el valor de un NumberPicker
    public final void saveNumberPickValue(int numberPickId, int value) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("numberpick_id", numberPickId);
        values.put("numberpick_value", value);  // Guardar el valor correspondiente

        db.insertWithOnConflict("numberpicks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns 0 when no row exists, which cannot be told apart from a stored 0.
     */
    public final int getNumberPickValue(int numberPickId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Consulta SQL para obtener el valor del NumberPicker por su ID
        Cursor cursor = db.query(
                "numberpicks",  // Nombre de la tabla
                new String[]{"numberpick_value"},  // Columna a consultar
                "numberpick_id = ?",  // Condición (WHERE)
                new String[]{String.valueOf(numberPickId)},  // Valores de la condición
                null, null, null);

        // Verificar si el cursor tiene un resultado
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("numberpick_value");
            if (columnIndex >= 0) {
                int value = cursor.getInt(columnIndex);
                cursor.close();
                return value;
            }
        }

        cursor.close();
        return 0;  // Si no hay un valor guardado, devolver un valor por defecto
    }

    // The names the screens call for the same rows: button states (flags and counters), the
    // sequence state, the switches, the night mode, the number-picker flags and values.
    public final void setStateFlag(int buttonId, int buttonState) { saveButtonState(buttonId, buttonState); }
    public final void setCounter(int buttonId, int buttonState) { saveButtonState(buttonId, buttonState); }
    public final void setMode(int sequenceState) { saveSequenceState(sequenceState); }
    public final void setStep(int sequenceState) { saveSequenceState(sequenceState); }
    public final int getToggleState(int switchId) { return getSwitchState(switchId); }
    public final void setModeState(int switchId, int switchState) { saveSwitchState(switchId, switchState); }
    public final boolean getGlobalState() { return isNightModeEnabled(); }
    public final void setNightMode(boolean isNightMode) { saveNightMode(isNightMode); }
    public final boolean getSelectionState(int numberPickerId) { return isNumberPickerEnabled(numberPickerId); }
    public final void setSetting(int numberPickId, int value) { saveNumberPickValue(numberPickId, value); }
    public final int getSetting(int numberPickId) { return getNumberPickValue(numberPickId); }
}
