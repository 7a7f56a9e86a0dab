/*
 * Connects ArbDbSQL to the SQLite database items and tests its file operations. It backs up to the
 * cache folder, deletes every Items row, and expects the restore to bring back two rows. It then
 * loads the example database resource, after which Options holds Language ar and checkTableExists
 * gives false for Items.
 */
package com.dalvevex.arbsqlserver;

import com.bridanor.conversationleb.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;

public class SQLiteTest extends ArbDbSQLTest {
    @Override
    protected ArbDbSQL connect() {
        ArbDbSQL db = new ArbDbSQL(RuntimeEnvironment.getApplication(), "items", true);
        assertTrue(db.open());
        return db;
    }

    @Test
    public void backsUpRestoresAndLoadsTheExample() {
        File folder = RuntimeEnvironment.getApplication().getCacheDir();
        assertTrue(db.backupDB(folder, "items.bak", false));
        db.execute("delete from Items");
        assertTrue(db.restoreDB(folder, "items.bak"));
        assertEquals(2, db.getCount("Items"));
        assertTrue(db.exampleDB(R.raw.example_db));
        assertEquals("ar", db.getValue("Options", "Value", "Name='Language'", ""));
        assertFalse(db.checkTableExists("Items", "items"));
    }
}
