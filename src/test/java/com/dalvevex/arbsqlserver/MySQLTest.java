/*
 * Connects ArbDbSQL to the MySQL database arbtest and lets a second open succeed where the first
 * fails. Its tests cover reconnection and a login whose password holds URL signs.
 */
package com.dalvevex.arbsqlserver;

import org.junit.Test;

import static org.junit.Assert.*;

public class MySQLTest extends ArbDbSQLTest {
    @Override
    protected ArbDbSQL connect() {
        ArbDbSQL db = mysql("arbtest");
        assertTrue(db.open() || db.open());
        return db;
    }

    @Test
    public void createsAnUnknownDatabaseAndReconnects() throws Exception {
        // The nanoTime suffix gives a name that no earlier run used, so the first open is expected
        // to fail and the second to succeed.
        ArbDbSQL other = mysql("arbcreated" + System.nanoTime());
        assertFalse(other.open());
        assertTrue(other.open());
        other.close();
        assertTrue(other.checkConnect());
        assertEquals("1", other.getValueSQL("select 1 as One", "One", ""));
    }

    @Test
    public void connectsWithAPasswordHoldingUrlSigns() throws Exception {
        db.execute("drop user if exists 'arbsigns'@'%'");
        db.execSQL("create user 'arbsigns'@'%' identified by 'a&b#c=d+e'");
        ArbDbSQL other = mysql("information_schema", "arbsigns", "a&b#c=d+e");
        assertTrue(other.open());
        other.close();
    }
}
