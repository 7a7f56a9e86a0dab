/*
 * Wraps one statement for any backend. SQLite2 compiles it, and MySQL and MSSQL prepare it over
 * JDBC. ClientSQL and other types keep the SQL text and collect bound values in args, which
 * execute sends along with the SQL. Whichever field the constructor set decides the path of every
 * later call.
 */
package com.dalvevex.arbsqlserver;

import android.database.sqlite.SQLiteStatement;

import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;

import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * A statement compiled once, its ? bound by index (from 1) before each execute.
 */
public class ArbDbStatement {
    private SQLiteStatement stLite;
    private PreparedStatement stJdbc;
    private ArbSQLClient conClient;
    private ArbSQLUrl conWeb;
    private String sql;
    private ArrayList<String> args = new ArrayList<>();

    public ArbDbStatement(TypeSQL typeSQL, ArbSQLite conLite, ArbMySQL conMy, ArbMSSQL conSQL, ArbSQLClient conClient, ArbSQLUrl conWeb, String sql) throws Exception {
        this.sql = sql;
        if (typeSQL == TypeSQL.SQLite2) stLite = conLite.con.compileStatement(sql);
        else if (typeSQL == TypeSQL.MySQL) stJdbc = conMy.con.prepareStatement(sql);
        else if (typeSQL == TypeSQL.MSSQL) stJdbc = conSQL.con.prepareStatement(sql);
        else if (typeSQL == TypeSQL.ClientSQL) this.conClient = conClient;
        else this.conWeb = conWeb;
    }

    public void bindString(int index, String value) throws Exception {
        if (stLite != null) stLite.bindString(index, value);
        else if (stJdbc != null) stJdbc.setString(index, value);
        else {
            while (args.size() < index) args.add(null);
            args.set(index - 1, value);
        }
    }

    public void execute() throws Exception {
        if (stLite != null) stLite.execute();
        else if (stJdbc != null) stJdbc.execute();
        else if (conClient != null) conClient.executeStatement(sql, args);
        else conWeb.executeStatement(sql, args);
    }

    /**
     * Only compiled statements hold resources; args is kept, so a second execute resends the same
     * values.
     */
    public void close() throws Exception {
        if (stLite != null) stLite.close();
        if (stJdbc != null) stJdbc.close();
    }
}
