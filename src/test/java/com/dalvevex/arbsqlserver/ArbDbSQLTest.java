/*
 * Shared tests for ArbDbSQL: each subclass supplies connect, and the Before step rebuilds Items
 * with two rows (Pen at 2.5, active; Book at 10, inactive), so every test starts from the same
 * data. They cover single-value reads with defaults, statements and scripts, table checks,
 * cursors, bound statements, transactions, dialect string helpers and statement logging. The
 * static helpers build connections from environment settings for subclasses to use.
 */
package com.dalvevex.arbsqlserver;

import com.bridanor.conversationleb.AppRunner;
import com.bridanor.conversationleb.R;
import com.dalvevex.arbsqlserver.ArbSQLClass.FieldTable;
import com.dalvevex.arbsqlserver.ArbSQLClass.TConnection;
import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;
import com.dalvevex.arbstandard.ArbGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/**
 * What ArbDbSQL does on every kind of connection; each subclass opens one kind.
 */
@RunWith(AppRunner.class)
public abstract class ArbDbSQLTest {
    protected ArbDbSQL db;

    protected abstract ArbDbSQL connect() throws Exception;

    public static String setting(String name, String value) {
        // An environment variable, when set, overrides the given default, so the host and
        // credentials can be changed outside the code.
        return System.getenv(name) == null ? value : System.getenv(name);
    }

    public static ArbDbSQL create(TypeSQL type, String server, int port, String database, String user, String password) {
        TConnection connection = new TConnection(0);
        connection.type = type;
        connection.server = server;
        connection.port = port;
        connection.database = database;
        connection.username = user;
        connection.password = password;
        ArbDbSQL db = new ArbDbSQL(RuntimeEnvironment.getApplication(), connection, true);
        db.isTransaction = true;
        return db;
    }

    public static ArbDbSQL mysql(String database) {
        return mysql(database, setting("MYSQL_USER", "arb"), setting("MYSQL_PASSWORD", "arbpass"));
    }

    public static ArbDbSQL mysql(String database, String user, String password) {
        // Unless MYSQL_* variables are set, this targets a local server on port 3307 with test
        // credentials.
        return create(TypeSQL.MySQL, setting("MYSQL_HOST", "127.0.0.1"), Integer.parseInt(setting("MYSQL_PORT", "3307")),
                database, user, password);
    }

    @Before
    public void createTable() throws Exception {
        db = connect();
        assertTrue(db.isContact());
        assertTrue(db.checkConnect());
        // Both tables are dropped first so rows left by an earlier test or run cannot change the
        // counts; execute is used because it reports failure as false instead of throwing.
        db.execute("drop table if exists Items");
        db.execute("drop table if exists Notes");
        db.execSQL("create table Items (ID int, Name varchar(50), Price float, Active int)");
        assertTrue(db.execute("insert into Items values (1, 'Pen', 2.5, 1)"));
        db.execSQL("insert into Items values (2, 'Book', 10, 0)");
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void readsOneValue() throws Exception {
        // A lookup that matches no row returns the default passed in.
        assertEquals("Book", db.getValue("Items", "Name", "ID=2", ""));
        assertEquals("none", db.getValueStr("Items", "Name", "ID=9", "none"));
        assertEquals("00000000-0000-0000-0000-000000000000", db.getValueGuid("Items", "Name", "ID=9"));
        assertEquals(2, db.getValueInt("Items", "ID", "Name='Book'", 0));
        assertTrue(db.getValueBool("Items", "Active", "ID=1", false));
        assertFalse(db.getValueBool("Items", "Active", "ID=2", true));
        assertEquals(2.5, db.getValueDouble("Items", "Price", "ID=1", 0), 0.001);
        // Worked numbers: the highest ID is 2, only Book (10) costs more than 5, and 2.5 + 10
        // gives the sum 12.5.
        assertEquals(2, db.getValueMax("Items", "ID", ""));
        assertEquals(1, db.getCount("Items", "Price > 5"));
        assertEquals(7, db.getIntSQL("select ID from Items where ID=9", "ID", 7));
        assertEquals(12.5, db.getDoubleSQL("select sum(Price) as S from Items", "S", 0), 0.001);
        try {
            // A column the table lacks must make this variant throw instead of returning the
            // default.
            db.getValueSqlException("select Nothing from Items", "Nothing", "");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void runsStatementsAndScripts() throws Exception {
        // The same bad insert makes execute return false but makes execSQL throw.
        assertFalse(db.execute("insert into NoTable values (1)"));
        try {
            db.execSQL("insert into NoTable values (1)");
            fail();
        } catch (Exception expected) {
        }
        assertTrue(db.executeFile(R.raw.example_sql));
        // The example script and the update resource together leave Notes with rows 1 and 2.
        assertTrue(db.updateFile(R.raw.example_update, 1));
        assertEquals("first,second", db.getValue("Notes", "Text", "ID=1", "") + "," + db.getValue("Notes", "Text", "ID=2", ""));
        // Text scripts are split on GO lines, and a blank line, a statement spread over two lines
        // and a last batch without GO must all still run.
        assertTrue(db.executeFile("insert into Notes\nvalues (3, 'third')\nGO\n\ninsert into Notes values (4, 'fourth')\nGO\n"));
        assertEquals(4, db.getCount("Notes"));
        assertTrue(db.executeFile("insert into Notes\nvalues (5, 'fifth')"));
        assertEquals(5, db.getCount("Notes"));
    }

    @Test
    public void checksTables() {
        // The check is true when either of the two names exists.
        assertTrue(db.checkTableExists("Items", "items"));
        assertFalse(db.checkOptionsExists());
    }

    @Test
    public void queriesRowsAndColumns() throws Exception {
        ArbDbCursor cursor = db.rawQuery("select ID, Name from Items order by ID");
        // The loop walks the rows in ID order, so the names join as PenBook.
        assertEquals(2, cursor.getCountRow());
        StringBuilder names = new StringBuilder();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) names.append(cursor.getStr("Name"));
        cursor.close();
        assertEquals("PenBook", names.toString());
        FieldTable[] fields = db.getFieldTable("Items");
        assertEquals(4, fields.length);
        assertEquals("name", fields[1].Name.toLowerCase());
    }

    @Test
    public void compiledStatementBindsValues() throws Exception {
        ArbDbStatement statement = db.compileStatement("insert into Items (ID, Name) values (?, ?)");
        statement.bindString(1, "3");
        // The bound value holds a quote, and binding passes it through without the caller escaping
        // it.
        statement.bindString(2, "it's");
        statement.execute();
        statement.close();
        assertEquals("it's", db.getValue("Items", "Name", "ID=3", ""));
    }

    @Test
    public void transactionsCommitOrRollBack() {
        db.transactionBegin();
        db.execute("insert into Items values (3, 'Ink', 1, 1)");
        // After the rollback the count stays at 2; after the commit it becomes 3.
        db.transactionRollback();
        assertEquals(2, db.getCount("Items"));
        db.transactionBegin();
        db.execute("insert into Items values (3, 'Ink', 1, 1)");
        db.transactionSuccess();
        assertEquals(3, db.getCount("Items"));
    }

    @Test
    public void dialectHelpersJoinStrings() {
        // convertToStr turns ID into text so that sumFieldString can join it with Name and a
        // literal in each dialect: 1, Pen and ! give 1Pen!.
        String sql = "select " + db.sumFieldString(db.convertToStr("ID"), "Name", "'!'") + " as S from Items where ID=1";
        assertEquals("1Pen!", db.getValueSQL(sql, "S", ""));
        assertEquals("Pen!", db.getValueSQL("select " + db.sumFieldString("Name", "'!'") + " as S from Items where ID=1", "S", ""));
    }

    @Test
    public void countsAndLogsStatements() {
        // With isMesCPU on, each statement is written to the global message log, and addInfoToMes
        // adds the select counter to it.
        db.isMesCPU = true;
        db.getCount("Items");
        assertTrue(ArbGlobal.getMes().contains("select Count(*) as Num from Items"));
        db.addInfoToMes();
        assertTrue(ArbGlobal.getMes().contains("ProcessorSelect: " + db.indexProcessorSelect));
        assertTrue(db.indexProcessorSelect > 0);
    }
}
