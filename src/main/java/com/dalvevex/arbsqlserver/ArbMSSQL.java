package com.dalvevex.arbsqlserver;

import android.content.Context;

/**
 * Wraps one JDBC connection to SQL Server through the jTDS driver; the rest is as in ArbMySQL.
 */
public class ArbMSSQL extends ArbMySQL {
    private String url;

    public ArbMSSQL(Context activity, String serverName, String databaseName, String username, String password, int port, int timeout) {
        // The superclass sets this.timeout, which the url below uses.
        super(activity, serverName, databaseName, username, password, port, timeout);
        // A port of 0 keeps the SQL Server default 1433.
        url = "jdbc:jtds:sqlserver://" + serverName + ":" + (port == 0 ? 1433 : port) + "/" + databaseName
                + ";loginTimeout=" + this.timeout + ";socketTimeout=" + this.timeout;
    }

    @Override
    public boolean open() {
        try {
            // Loading the class registers the driver with DriverManager; without it open fails
            // here.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (Exception ex) {
            addMessage("ArbMSSQL 000: " + ex.getMessage());
            return false;
        }
        return reconnect();
    }

    @Override
    public boolean reconnect() {
        // Any earlier connection is dropped first.
        close();
        try {
            con = java.sql.DriverManager.getConnection(url, userName, password);
            // Only a successful connect here sets isContact true.
            isContact = true;
        } catch (Exception ex) {
            addMessage("ArbMSSQL 001: " + ex.getMessage());
        }
        return isContact;
    }
}
