/*
 * Connects ArbDbSQL to the SQL Server database items on localhost, port 0, as sa. Its own test
 * expects a wrong password to be refused, and checkConnect to reopen a closed link that then
 * counts two Items rows.
 */
package com.dalvevex.arbsqlserver;

import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;

import org.junit.Test;

import static org.junit.Assert.*;

public class MSSQLTest extends ArbDbSQLTest {
    @Override
    protected ArbDbSQL connect() {
        ArbDbSQL db = create(TypeSQL.MSSQL, "localhost", 0, "items", "sa", "secret");
        assertTrue(db.open());
        return db;
    }

    @Test
    public void wrongPasswordIsRefusedAndAClosedLinkReconnects() {
        assertFalse(create(TypeSQL.MSSQL, "localhost", 0, "items", "sa", "wrong").open());
        db.close();
        assertTrue(db.checkConnect());
        assertEquals(2, db.getCount("Items"));
    }
}
