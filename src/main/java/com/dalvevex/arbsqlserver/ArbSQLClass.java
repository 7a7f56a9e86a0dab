/*
 * Holds plain data types for database access: the kinds of backend, saved connection settings, a
 * client connected over a socket, one received message and one table field description. None of
 * these classes performs I/O; they only carry values between other code.
 */
package com.dalvevex.arbsqlserver;

import java.net.Socket;

public class ArbSQLClass {
    public static enum TypeSQL{
        SQLite2,
        MySQL,
        MSSQL,
        ClientSQL,
        Web
    }

    public static class TConnection{
        public String text = "";
        public String server = "";
        public String database = "";
        public String username = "";
        public String password = "";
        public int port = 0;
        public int timeout = 0;
        public TypeSQL type = TypeSQL.SQLite2;

        /**
         * Builds the default name from a zero-based slot and uses it for both text and database: 0
         * gives "data", 1 gives "data02", 8 gives "data09" and 9 gives "data10".
         */
        public TConnection(int num){
            String text="data";
            if (num==0) text="data";
            else{
                if (num<9) text="data0"+Integer.toString(num+1);
                else text="data"+Integer.toString(num+1);
            }
            database=text;
            this.text=text;
        }

        public boolean isClientSQL(){
            return type==TypeSQL.ClientSQL;
        }
    }

    public static class ClientSQL{
        public ArbDbSQL con;
        public Socket socket;
        public String ip;
        public int port;
        public boolean isTransaction=false;

        public ClientSQL(Socket socket, String ip){
            this.socket=socket;
            this.ip=ip;
        }
    }

    public static class ReceiveData{
        public boolean isReceive=false;
        public String data="";
        public String operation="";
        public boolean isNull=true;

        /**
         * Restores the initial field values so one instance can be reused for the next message.
         */
        public void clear(){
            isReceive=false;
            data="";
            operation="";
            isNull=true;
        }
    }

    public static enum TypeField{
        Integer,
        Double,
        Boolean,
        DateTime,
        GUID,
        String
    }

    public static class FieldTable{
        public String Name="";
        public TypeField Type= TypeField.String;
        public String TypeText = "";
    }
}
