package app.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import app.util.Logger;

import java.io.File;

/**
 * Context for the database helper that keeps the database files in the root of the external
 * storage instead of the app's own databases folder, so they outlive a reinstall of the app.
 * Everything else is passed to the wrapped context.
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File dbFile = new File(dir, name);
        Logger.info("DatabaseContext", "getDatabasePath=>" + dbFile.getAbsolutePath());
        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
