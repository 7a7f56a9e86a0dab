package com.dalvevex.arbsqlserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The device's own database of that name, in the app's databases folder.
 */
public class ArbSQLite extends ArbSQLConnection {
    public SQLiteDatabase con;
    private Context context;
    private File file;

    public ArbSQLite(Context context, String database) {
        this.context = context;
        this.file = context.getDatabasePath(database);
    }

    public boolean open() {
        try {
            // Creates the databases folder first, because openOrCreateDatabase cannot create the
            // file in a missing folder.
            file.getParentFile().mkdirs();
            // A missing file is created as an empty database.
            con = SQLiteDatabase.openOrCreateDatabase(file, null);
            isContact = true;
        } catch (Exception e) {
            addMes("ArbSQLite 000: " + e.getMessage());
            isContact = false;
        }
        return isContact;
    }

    /**
     * True if a table of either name exists.
     */
    public boolean checkTableExists(String tableName, String tableName2) {
        try (Cursor c = con.rawQuery("select name from sqlite_master where type='table' and (name=? or name=?)",
                new String[]{tableName, tableName2})) {
            // moveToFirst is true when at least one row matched, so a match on either name is
            // enough.
            return c.moveToFirst();
        } catch (Exception e) {
            addMes("ArbSQLite 001: " + e.getMessage());
            return false;
        }
    }

    public String getValueSqlException(String sql, String fieldName, String defaultValue) throws Exception {
        try (Cursor c = con.rawQuery(sql, null)) {
            // When there is no row, the default comes back. A bad statement or a missing column
            // throws to the caller.
            if (!c.moveToFirst()) return defaultValue;
            return c.getString(c.getColumnIndexOrThrow(fieldName));
        }
    }

    public void execSQL(String sql) throws Exception {
        con.execSQL(sql);
    }

    /**
     * Copies the database file to directoryPath/fileName.
     */
    public boolean backupDB(File directoryPath, String fileName, boolean isServer) {
        return copy(file, new File(directoryPath, fileName), null);
    }

    /**
     * Puts the file directoryPath/fileName in place of the database and opens it.
     */
    public boolean restoreFile(File directoryPath, String fileName) {
        return copy(new File(directoryPath, fileName), file, null);
    }

    /**
     * Puts the raw resource in place of the database and opens it.
     */
    public boolean exampleDB(int resId) {
        return copy(null, file, context.getResources().openRawResource(resId));
    }

    // The database is closed while its file is copied, then opened again.
    private boolean copy(File from, File to, InputStream in) {
        // The connection is closed so that no open handle is using the file while it is replaced.
        if (con != null) con.close();
        try {
            to.getParentFile().mkdirs();
            // A null stream means the source is the file from.
            if (in == null) in = Files.newInputStream(from.toPath());
            // The stream is closed however the copy ends, including a raw resource stream.
            try (InputStream stream = in) {
                Files.copy(stream, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // If the new file cannot be opened as a database, this returns false.
            return open();
        } catch (Exception e) {
            addMes("ArbSQLite 004: " + e.getMessage());
            // Reopens so the connection is usable again with whatever file the failed copy left in
            // place.
            open();
            return false;
        }
    }
}
