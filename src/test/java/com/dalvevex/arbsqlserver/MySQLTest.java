package com.dalvevex.arbsqlserver;

import org.junit.Test;

import static org.junit.Assert.*;

public class MySQLTest extends DbJobsTest {
    @Override
    protected ArbDbSQL connect() {
        ArbDbSQL db = mysql("arbtest");
        assertTrue(db.open() || db.open());
        return db;
    }

    @Test
    public void createsAnUnknownDatabaseAndReconnects() throws Exception {
        ArbDbSQL other = mysql("arbcreated" + System.nanoTime());
        assertFalse(other.open());
        assertTrue(other.open());
        other.close();
        assertTrue(other.checkConnect());
        assertEquals("1", other.getValueSQL("select 1 as One", "One", ""));
    }
}
