/*
 * Runs one query at construction and copies every row into memory as strings. SQLite2 reads
 * through an Android cursor, MySQL and MSSQL through JDBC, and any other type parses the JSON text
 * from the client or web connection. Rows are then walked by position and read by column name, and
 * toJson writes the same shape that the JSON branch parses.
 */
package com.dalvevex.arbsqlserver;

import android.database.Cursor;

import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;

import org.json.JSONArray;
import org.json.JSONObject;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * The rows of a query, read at once; ClientSQL and Web bring them as text (toJson).
 */
public class ArbDbCursor {
    /**
     * Column names in query order, searched by indexOf; every row array has this length.
     */
    String[] columns = new String[0];
    ArrayList<String[]> rows = new ArrayList<>();
    /**
     * Current row index; it equals the row count once moveToNext passes the last row.
     */
    private int position = 0;

    public ArbDbCursor(TypeSQL typeSQL, ArbSQLite conLite, ArbMySQL conMy, ArbMSSQL conSQL, ArbSQLClient conClient, ArbSQLUrl conWeb, String sql) throws Exception {
        if (typeSQL == TypeSQL.SQLite2) {
            try (Cursor c = conLite.con.rawQuery(sql, null)) {
                columns = c.getColumnNames();
                while (c.moveToNext()) {
                    String[] row = new String[columns.length];
                    for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                    rows.add(row);
                }
            }
        } else if (typeSQL == TypeSQL.MySQL || typeSQL == TypeSQL.MSSQL) {
            java.sql.Connection con = typeSQL == TypeSQL.MySQL ? conMy.con : conSQL.con;
            try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
                ResultSetMetaData md = rs.getMetaData();
                columns = new String[md.getColumnCount()];
                // JDBC numbers columns from 1, hence i + 1 here and in the row loop below.
                for (int i = 0; i < columns.length; i++) columns[i] = md.getColumnLabel(i + 1);
                while (rs.next()) {
                    String[] row = new String[columns.length];
                    for (int i = 0; i < row.length; i++) row[i] = rs.getString(i + 1);
                    rows.add(row);
                }
            }
        } else {
            // The reply must hold columns, an array of names, and rows, an array of arrays; for
            // example {"columns":["id"],"rows":[["7"],[null]]} gives two rows, the second holding
            // null.
            JSONObject data = new JSONObject(typeSQL == TypeSQL.ClientSQL ? conClient.rawQuery(sql) : conWeb.rawQuery(sql));
            JSONArray names = data.getJSONArray("columns");
            JSONArray list = data.getJSONArray("rows");
            columns = new String[names.length()];
            for (int i = 0; i < columns.length; i++) columns[i] = names.getString(i);
            for (int r = 0; r < list.length(); r++) {
                JSONArray item = list.getJSONArray(r);
                String[] row = new String[columns.length];
                // JSON null stays null, as SQL NULL does in the other branches, so getStr gives ""
                // and getValue gives null.
                for (int i = 0; i < row.length; i++) row[i] = item.isNull(i) ? null : item.getString(i);
                rows.add(row);
            }
        }
    }

    /**
     * The columns and rows as the text that ClientSQL and Web servers send.
     */
    String toJson() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] row : rows) {
            JSONArray item = new JSONArray();
            // null is written as JSON null so that parsing restores null instead of the text
            // "null".
            for (String value : row) item.put(value == null ? JSONObject.NULL : value);
            list.put(item);
        }
        return new JSONObject().put("columns", new JSONArray(java.util.Arrays.asList(columns))).put("rows", list).toString();
    }

    /**
     * The value of that column in the first row as getValueSqlException gives it: no row gives
     * defaultValue and NULL gives null.
     */
    String getValue(String column, String defaultValue) {
        // With no rows, defaultValue is returned without checking the name; with a row, an unknown
        // column throws IllegalArgumentException.
        return rows.isEmpty() ? defaultValue : rows.get(0)[indexOf(column)];
    }

    public int getCountRow() {
        return rows.size();
    }

    public void moveToFirst() {
        position = 0;
    }

    public boolean isAfterLast() {
        return position >= rows.size();
    }

    public void moveToNext() {
        position++;
    }

    /**
     * The value of that column (names compared without case) in the current row; NULL gives "".
     */
    public String getStr(String column) {
        // Reading past the last row throws IndexOutOfBoundsException, so check isAfterLast first.
        String value = rows.get(position)[indexOf(column)];
        return value == null ? "" : value;
    }

    private int indexOf(String column) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equalsIgnoreCase(column)) return i;
        }
        throw new IllegalArgumentException("column not found: " + column);
    }

    public void close() {
        // Only drops the rows; the constructor's try blocks already closed the query resources.
        rows.clear();
    }
}
