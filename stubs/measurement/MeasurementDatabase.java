// Stand-in for a Play services measurement internal (the service's SQLite store), compile only.
package measurement;

import android.database.sqlite.SQLiteDatabase;

public class MeasurementDatabase extends MeasurementClient {
    public SQLiteDatabase sqliteDatabase;
    public MeasurementLogger logger = new MeasurementLogger();

    public void checkInitialized() {
        if (sqliteDatabase == null) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public SQLiteDatabase getSqliteDatabase() {
        return sqliteDatabase;
    }

    public MeasurementLogger zzj() {
        return logger;
    }
}
