package com.dalvevex.arbsqlserver;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.List;

public class ArbSQLUrl {
    public boolean isContact = false, isMesError = true;
    public ArbSQLUrl(Context c, String s, String d, String u, String p, int port, int t) {}
    public boolean open() { throw new UnsupportedOperationException(); }
    public boolean checkTableExists(String a, String b) { throw new UnsupportedOperationException(); }
    public String getValueSQL(String a, String b, String c) { throw new UnsupportedOperationException(); }
    public String getValueSqlException(String a, String b, String c) { throw new UnsupportedOperationException(); }
    public void execSQL(String a) { throw new UnsupportedOperationException(); }
    public boolean execute(String a) { throw new UnsupportedOperationException(); }
    public boolean executeHistorySql(String a) { throw new UnsupportedOperationException(); }
    public boolean checkConnect() { throw new UnsupportedOperationException(); }
    public int getVersion() { throw new UnsupportedOperationException(); }
    public String getIP() { throw new UnsupportedOperationException(); }
    public String getDateTime() { throw new UnsupportedOperationException(); }
    public boolean updateImages(String a, boolean b) { throw new UnsupportedOperationException(); }
    public boolean uploadBmp(Bitmap a, String b) { throw new UnsupportedOperationException(); }
    public Bitmap downloadImage(String a, String b, boolean c) { throw new UnsupportedOperationException(); }
    public boolean uploadFile(String a) { throw new UnsupportedOperationException(); }
    public String rawQuery(String a) { throw new UnsupportedOperationException(); }
    public void executeStatement(String a, List<String> b) { throw new UnsupportedOperationException(); }
    public void beginTransaction() { throw new UnsupportedOperationException(); }
    public void setTransactionSuccessful() { throw new UnsupportedOperationException(); }
    public void endTransaction() { throw new UnsupportedOperationException(); }
    public void close() { throw new UnsupportedOperationException(); }
}
