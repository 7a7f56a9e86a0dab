// STAND-IN: SQL Server cannot be had here. This java.sql.Driver takes the jTDS URLs that ArbMSSQL
// builds; it tries the real jTDS driver first and, when no SQL Server answers, hands the URL on to
// H2 in its SQL Server mode, in memory (the database of that name, with that user and password).
// It is on the test classpath only.
package com.dalvevex.arbsqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

public class MSSQLStandIn implements Driver {
    static {
        try {
            DriverManager.registerDriver(new MSSQLStandIn());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        try {
            return new net.sourceforge.jtds.jdbc.Driver().connect(url, info);
        } catch (SQLException e) {
            String database = url.replaceAll("^[^/]*//[^/]*/([^;]*).*$", "$1");
            return DriverManager.getConnection("jdbc:h2:mem:" + database
                            + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1;CASE_INSENSITIVE_IDENTIFIERS=TRUE",
                    info.getProperty("user"), info.getProperty("password"));
        }
    }

    public boolean acceptsURL(String url) {
        return url.startsWith("jdbc:jtds:sqlserver:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() {
        return Logger.getLogger("MSSQLStandIn");
    }
}
