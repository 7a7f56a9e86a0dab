/*
 * Wraps one JDBC connection to a MySQL server, built from the host, port, database name and
 * credentials given to the constructor. open loads the driver class and then calls reconnect,
 * which closes any earlier connection and opens a new one from a URL. If the server reports an
 * unknown database, setDatabaseMysql connects without a database and creates it. The query helpers
 * and checkConnect all share the con field, and checkConnect uses isClosed to decide whether to
 * reconnect. Most failures are logged and turned into false or a default value rather than thrown.
 */
package com.dalvevex.arbsqlserver;

import android.content.Context;

import com.dalvevex.arbstandard.ArbGlobal;
import com.dalvevex.arbstandard.R;

import java.sql.Statement;

public class ArbMySQL {
    /**
     * Set true once the driver class loads and again after each successful connect; close sets it
     * false.
     */
    public boolean isContact=false;
    public java.sql.Connection con=null;
    private String serverName="";
    private String databaseName="";
    protected String userName="";
    protected String password="";
    private int portMain=3306;
    /**
     * Gates only addMes and addError; addMessage logs regardless of this flag.
     */
    public boolean isMesError=true;
    /**
     * Sent as socket_timeout, with twice its value sent as connect_timeout.
     */
    public int timeout=0;

    private final String Error000="ArbMySQL 000";
    private final String Error001="ArbMySQL 001";
    private final String Error002="ArbMySQL 002";
    private final String Error003="ArbMySQL 003";
    private final String Error004="ArbMySQL 004";
    private final String Error005="ArbMySQL 005";
    private final String Error006="ArbMySQL 006";
    private final String Error007="ArbMySQL 007";
    private String []correctText1={" Notes "," Password "};
    private String []correctText2={" `Notes` "," `Password` "};
    private Context activity;

    public ArbMySQL(Context activity, String serverName, String databaseName, String username, String password,int port,int timeout) {
        this.activity=activity;
        this.serverName=serverName;
        this.databaseName=databaseName;
        this.userName=username;
        this.password=password;
        this.timeout=timeout;
        if (port!=0) portMain=port;
        // -1 is checked first and becomes 300; any other zero or negative value then becomes 30,
        // so timeout is always positive after construction.
        if (this.timeout==-1) this.timeout=300;
        if (this.timeout<=0) this.timeout=30;
    }

    public void addMessage(String mes){
        ArbGlobal.addMes(mes);
    }


    public boolean open() {
        boolean r=true;
        try {
            // Loading and instantiating the driver class registers it with DriverManager; if this
            // fails, no connection is attempted and open returns false.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            isContact=true;
        } catch (Exception ex) {
            addMessage(Error000+": " + ex.getMessage());
            r=false;
            isContact=false;
        }
        if (!isContact) return false;

        try {
            return reconnect();
        } catch (Exception ex) {
            addMessage(Error001+": " + ex.getMessage());
            r= false;
        }
        return r;
    }

    private void addMes(String error){
        if (isMesError) ArbSQLGlobal.addMes(error);
    }

    private void addError(String error,Exception ex){
        if (isMesError) ArbSQLGlobal.addError(error,ex);
    }

    public boolean reconnect(){
        addMes("Reconnect");
        boolean r=true;
        String url="";
        String pass="";
        try {
            // Closing first means a repeated reconnect does not leave the previous connection open
            // behind con.
            close();
            // User name and password are URL-encoded so characters such as & or = cannot split the
            // query string; for example timeout 30 gives connect_timeout=60 and socket_timeout=30.
            pass=java.net.URLEncoder.encode(password,"UTF-8");
            url="jdbc:mysql://"+serverName+":"+Integer.toString(portMain)+"/"+databaseName+
                    "?user="+java.net.URLEncoder.encode(userName,"UTF-8")+"&password="+pass+"&connect_timeout="+Integer.toString(timeout*2)+"&socket_timeout="+
                    Integer.toString(timeout)+"&useUnicode=true&characterEncoding=UTF-8";
            con= java.sql.DriverManager.getConnection(url);
            isContact=true;
        } catch (Exception ex) {
            addMessage(Error006+": " + ex.getMessage());
            // the connection string carries the password, so mask it before logging
            addMessage(url.replace("&password="+pass+"&", "&password=***&"));
            try {
                // A null message makes this line throw into the empty catch, so only a message
                // containing "unknown database" leads to creating the database; reconnect returns
                // false in every case.
                if (ex.getMessage().toLowerCase().trim().indexOf("unknown database") >= 0) setDatabaseMysql();
            } catch (Exception ignored) {
            }
            r=false;
        }
        return r;
    }


    public void setDatabaseMysql() {
        try {
            // Connects with no database in the path, replacing con, because the target database
            // does not exist yet.
            con= java.sql.DriverManager.getConnection("jdbc:mysql://"+serverName+":"+Integer.toString(portMain)
                    +"?user="+java.net.URLEncoder.encode(userName,"UTF-8")+"&password="+java.net.URLEncoder.encode(password,"UTF-8")+"&useUnicode=true&characterEncoding=UTF-8");
            if (execute(" create database "+databaseName)){
                // After a successful create the user is asked to connect again, and con stays on
                // this server-level connection until reconnect runs.
                ArbSQLGlobal.showMesC(activity, R.string.arb_please_connect_again);
            }
        } catch (Exception ex) {
            addMessage(Error007+": " + ex.getMessage());
        }
    }

    public boolean close(){
        boolean r=true;
        try {
            if (con != null) con.close();
            isContact=false;
        } catch (Exception ex) {
            addMessage(Error002+": " + ex.getMessage());
            r= false;
        }
        return r;
    }

    /**
     * Returns true if either name appears in information_schema.tables; the query matches that
     * name in any schema the user can see, not only databaseName.
     */
    public boolean checkTableExists(String tableName,String tableName2){
        try {
            String s = getValueSQL("SELECT table_name FROM information_schema.tables where " +
                    "(table_name='" + tableName+"' or "+ "table_name='" + tableName2 + "')","table_name","");
            // getValueSQL returns "" both when no row matches and when the query fails, so both
            // cases report not found.
            if (!s.equals("")){
                ArbGlobal.addMes(s+":Found");
                return true;
            }else{
                ArbGlobal.addMes(tableName+":Not Found");
                return false;
            }
        }catch (Exception e){
            addError(Error004,e);
            return false;
        }
    }

    /**
     * Reads the named column of the first row only; a SQL NULL, an empty result or any exception
     * all yield defaultValue, and an exception is logged together with the SQL text.
     */
    public String getValueSQL(String sql,String fieldName,String defaultValue){
        try {
            // A closed connection is only logged; the query still runs, and its failure is handled
            // by the outer catch.
            if (con.isClosed()) addMessage("getValueSQL: Closed");
            java.sql.ResultSet rs = null;
            java.sql.PreparedStatement ps = null;
            try {
                ps = con.prepareStatement(sql);
                rs = ps.executeQuery();
                if (rs.next()) {
                    String s = rs.getString(rs.findColumn(fieldName));
                    if (s == null) s = defaultValue;
                    return s;
                } else return defaultValue;
            } finally {
                if (ps != null) ps.close();
                if (rs != null) rs.close();
            }
        } catch (Exception ex) {
            addMessage("------------------------------");
            addMessage(Error005+": " + ex.getMessage());
            addMessage("field: " + fieldName);
            addMessage("sql: ");
            addMessage(sql);
            addMessage("------------------------------");
            return defaultValue;
        }
    }

    /**
     * Same lookup as getValueSQL, but exceptions reach the caller and a SQL NULL in the first row
     * returns null instead of defaultValue.
     */
    public String getValueSqlException(String sql,String fieldName,String defaultValue) throws Exception {
        if (con.isClosed()) addMessage("getValueSQL: Closed");
        java.sql.ResultSet rs = null;
        java.sql.PreparedStatement ps = null;
        try {
            ps=con.prepareStatement(sql);
            rs=ps.executeQuery();
            if (rs.next()){
                return rs.getString(rs.findColumn(fieldName));
            }else return defaultValue;
        }finally {
            if (ps!=null) ps.close();
            if (rs!=null) rs.close();
        }
    }

    private String correctSQL(String sql){
        for(int i=0;i<correctText1.length;i++){
            if (sql.indexOf(correctText1[i])>=0){

            }
        }
        return sql;
    }

    /**
     * Throwing counterpart of execute: errors propagate to the caller, and the statement is closed
     * either way.
     */
    public void execSQL(String sql) throws Exception {
        java.sql.Statement st = null;
        try {
            sql=correctSQL(sql);
            st = con.createStatement();
            st.execute(sql);
        } finally {
            if (st != null) st.close();
        }
    }

    /**
     * Returns true on success; any failure is logged under Error004 with the SQL text and returns
     * false.
     */
    public boolean execute(String sql){
        Statement st = null;
        try {
            try {
                sql=correctSQL(sql);
                st = con.createStatement();
                st.execute(sql);
            } finally {
                if (st != null) st.close();
            }
            return true;
        } catch (Exception e) {
            addMessage(Error004+": " + e.getMessage());
            addMessage("---");
            addMessage(sql);
            addMessage("------------------------------");
            return false;
        }
    }


    /**
     * Runs a one-row probe on the Options table so that a dropped link surfaces; any error from
     * the probe is ignored, and the answer comes from con.isClosed() afterwards.
     */
    public boolean isClosed(){
        try {
            if (con.isClosed()) {
                return true;
            }else {
                java.sql.ResultSet rs = null;
                java.sql.PreparedStatement ps = null;
                try {
                    ps = con.prepareStatement("select Name from Options LIMIT 1");
                    rs = ps.executeQuery();
                    if (rs.next()) {
                        rs.getString(rs.findColumn("Name"));
                    }
                } finally {
                    if (ps != null) ps.close();
                    if (rs != null) rs.close();
                }
            }
        } catch (Exception ex) {
        }
        try {
            // If isClosed itself fails, the connection counts as closed; for example a null con
            // throws NullPointerException in both tries, logs Error003 and returns true.
            if (con.isClosed()) return true;
            else return false;
        } catch (Exception ex) {
            addMessage(Error003+": " + ex.getMessage());
            return true;
        }
    }

    public boolean checkConnect() {
        try {

            // When the probe reports closed, the user is notified and the result of reconnect is
            // returned, so false here means the reconnect attempt failed.
            if (isClosed()) {
                ArbSQLGlobal.showMesC(activity, R.string.arb_connect_again);
                addMessage("Connect again Mysql");
                return reconnect();
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private void getValueClosed(String fieldName,String defaultValue) {
    }
}
