package com.dalvevex.arbsqlserver;

/**
 * What ArbSQLite, ArbSQLClient and ArbSQLUrl share: getValueSQL and execute on top of their own
 * getValueSqlException and execSQL, with the same contract as ArbMySQL's.
 */
public abstract class ArbSQLConnection {
    public boolean isContact = false;
    public boolean isMesError = true;

    /**
     * With isMesError false the messages are dropped.
     */
    void addMes(String text) {
        if (isMesError) ArbSQLGlobal.addMes(text);
    }

    /**
     * Errors are thrown and a NULL is returned as null; no row gives defaultValue.
     */
    public abstract String getValueSqlException(String sql, String fieldName, String defaultValue) throws Exception;

    public abstract void execSQL(String sql) throws Exception;

    /**
     * Errors and NULL give defaultValue; errors are logged.
     */
    public String getValueSQL(String sql, String fieldName, String defaultValue) {
        try {
            String value = getValueSqlException(sql, fieldName, defaultValue);
            // NULL and no row both give defaultValue here.
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            addMes(getClass().getSimpleName() + " getValueSQL: " + e.getMessage());
            // The SQL is logged after the error so the failing statement can be seen.
            addMes(sql);
            return defaultValue;
        }
    }

    /**
     * Returns false on any error; the error is logged, not thrown.
     */
    public boolean execute(String sql) {
        try {
            execSQL(sql);
            return true;
        } catch (Exception e) {
            addMes(getClass().getSimpleName() + " execute: " + e.getMessage());
            addMes(sql);
            return false;
        }
    }
}
