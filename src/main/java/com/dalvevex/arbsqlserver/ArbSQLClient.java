package com.dalvevex.arbsqlserver;

import android.content.Context;
import java.util.List;

public class ArbSQLClient {
    public boolean isContact = false, isMesError = true;
    public String tableCheck = "";
    public ArbSQLClient(Context c, String s, String d, String u, String p, int port, int t) {}
    public interface OnGetOperation { String onGetOperation(String OperationCode, String Data); }
    public interface OnClientClose { void onClientClose(); }
    public void setOnGetOperation(OnGetOperation o) {}
    public void setOnClientClose(OnClientClose o) {}
    public boolean open() { throw new UnsupportedOperationException(); }
    public boolean checkTableExists(String a, String b) { throw new UnsupportedOperationException(); }
    public String getValueSQL(String a, String b, String c) { throw new UnsupportedOperationException(); }
    public String getValueSqlException(String a, String b, String c) { throw new UnsupportedOperationException(); }
    public void execSQL(String a) { throw new UnsupportedOperationException(); }
    public boolean execute(String a) { throw new UnsupportedOperationException(); }
    public boolean checkConnect() { throw new UnsupportedOperationException(); }
    public String getImage(String a) { throw new UnsupportedOperationException(); }
    public String sendOperation(String a, String b) { throw new UnsupportedOperationException(); }
    public String rawQuery(String a) { throw new UnsupportedOperationException(); }
    public void executeStatement(String a, List<String> b) { throw new UnsupportedOperationException(); }
    public void beginTransaction() { throw new UnsupportedOperationException(); }
    public void setTransactionSuccessful() { throw new UnsupportedOperationException(); }
    public void endTransaction() { throw new UnsupportedOperationException(); }
    public void closeClient() { throw new UnsupportedOperationException(); }
}
