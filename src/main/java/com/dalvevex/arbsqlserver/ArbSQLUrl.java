package com.dalvevex.arbsqlserver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;
import com.dalvevex.arbstandard.ArbConvert;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * A web host that runs SQL on its MySQL database. Each call is a POST to
 * http://server:port/<operation> whose body is JSON with the database, user, password and the
 * call's values; the host answers the result (status 200) or the error's text.
 */
public class ArbSQLUrl extends ArbSQLConnection {
    private Context context;
    private String address;
    private String database;
    private String username;
    private String password;
    private int timeout;
    // The statements of an open transaction, sent as one batch when it succeeded.
    private JSONArray transaction;
    private boolean isSuccessful = false;

    public ArbSQLUrl(Context context, String server, String database, String username, String password, int port, int timeout) {
        this.context = context;
        // A port of 0 keeps the HTTP default 80.
        this.address = "http://" + server + ":" + (port == 0 ? 80 : port) + "/";
        this.database = database;
        this.username = username;
        this.password = password;
        // The same rule as ArbMySQL: -1 becomes 300 seconds, zero or below 30.
        this.timeout = timeout == -1 ? 300 : timeout <= 0 ? 30 : timeout;
    }

    private byte[] call(String operation, JSONObject values) throws Exception {
        // The credentials are added to the caller's object, so every call carries them.
        values.put("database", database).put("username", username).put("password", password);
        HttpURLConnection con = (HttpURLConnection) new URL(address + operation).openConnection();
        try {
            // timeout is in seconds: 30 gives 30000 ms for connecting and again for reading.
            con.setConnectTimeout(timeout * 1000);
            con.setReadTimeout(timeout * 1000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            try (OutputStream out = con.getOutputStream()) {
                out.write(values.toString().getBytes("UTF-8"));
            }
            int code = con.getResponseCode();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // A failed call reads the error stream, which may be null; the message text is then
            // empty.
            try (InputStream in = code == 200 ? con.getInputStream() : con.getErrorStream()) {
                if (in != null) data.write(in.readAllBytes());
            }
            // E.g. "query 500: " and the host's text.
            if (code != 200) throw new Exception(operation + " " + code + ": " + data.toString("UTF-8"));
            return data.toByteArray();
        } finally {
            // The connection is closed after every call; nothing stays open between calls.
            con.disconnect();
        }
    }

    private String callText(String operation, JSONObject values) throws Exception {
        return new String(call(operation, values), "UTF-8");
    }

    public boolean open() {
        try {
            callText("open", new JSONObject());
            isContact = true;
        } catch (Exception e) {
            addMes("ArbSQLUrl open: " + e.getMessage());
            isContact = false;
        }
        return isContact;
    }

    public boolean checkConnect() {
        // Each check is a full round trip to the host.
        return open();
    }

    public boolean checkTableExists(String tableName, String tableName2) {
        try {
            // Only "1" means it exists; any other answer or error gives false.
            return callText("check", new JSONObject().put("table", tableName).put("table2", tableName2)).equals("1");
        } catch (Exception e) {
            addMes("ArbSQLUrl checkTableExists: " + e.getMessage());
            return false;
        }
    }

    public String rawQuery(String sql) throws Exception {
        return callText("query", new JSONObject().put("sql", sql));
    }

    public String getValueSqlException(String sql, String fieldName, String defaultValue) throws Exception {
        return new ArbDbCursor(TypeSQL.Web, null, null, null, null, this, sql).getValue(fieldName, defaultValue);
    }

    // In a transaction the statement waits for the batch; else the host runs it now.
    private void run(JSONObject statement) throws Exception {
        // Inside a transaction nothing reaches the host until endTransaction, so errors show up
        // only there.
        if (transaction != null) transaction.put(statement);
        else callText("exec", statement);
    }

    public void execSQL(String sql) throws Exception {
        run(new JSONObject().put("sql", sql));
    }

    public void executeStatement(String sql, List<String> args) throws Exception {
        run(new JSONObject().put("sql", sql).put("args", new JSONArray(args)));
    }

    /**
     * The statements joined with ';', run by the host as one batch.
     */
    public boolean executeHistorySql(String historySQL) throws Exception {
        // Sent at once, outside any open transaction; it returns true or throws.
        callText("history", new JSONObject().put("sql", historySQL));
        return true;
    }

    public void beginTransaction() {
        // Starting again drops statements that were never sent.
        transaction = new JSONArray();
        isSuccessful = false;
    }

    public void setTransactionSuccessful() {
        isSuccessful = true;
    }

    public void endTransaction() throws Exception {
        JSONArray statements = transaction;
        // Cleared before sending, so a failed batch still ends the transaction.
        transaction = null;
        // Without setTransactionSuccessful the statements are dropped and the host sees none of
        // them.
        if (isSuccessful && statements != null) callText("batch", new JSONObject().put("statements", statements));
    }

    // The host's answer to a question about itself; an error gives "".
    private String ask(String operation) {
        try {
            return callText(operation, new JSONObject());
        } catch (Exception e) {
            addMes("ArbSQLUrl " + operation + ": " + e.getMessage());
            return "";
        }
    }

    public int getVersion() {
        return ArbConvert.StrToInt(ask("version"));
    }

    /**
     * This device's address as the host sees it.
     */
    public String getIP() {
        return ask("ip");
    }

    public String getDateTime() {
        return ask("datetime");
    }

    private boolean upload(byte[] data, String path) {
        try {
            // NO_WRAP keeps the Base64 text on one line inside the JSON string.
            callText("upload", new JSONObject().put("path", path).put("data", Base64.encodeToString(data, Base64.NO_WRAP)));
            return true;
        } catch (Exception e) {
            addMes("ArbSQLUrl upload: " + e.getMessage());
            return false;
        }
    }

    private static byte[] compress(Bitmap bmp, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(format, quality, out);
        return out.toByteArray();
    }

    /**
     * Stores the bitmap as a PNG file at that path on the host.
     */
    public boolean uploadBmp(Bitmap bmp, String full) {
        // PNG ignores the quality value; it is lossless.
        return upload(compress(bmp, Bitmap.CompressFormat.PNG, 100), full);
    }

    /**
     * Stores the local file under its name on the host.
     */
    public boolean uploadFile(String path) {
        try {
            return upload(Files.readAllBytes(new File(path).toPath()), new File(path).getName());
        } catch (Exception e) {
            addMes("ArbSQLUrl uploadFile: " + e.getMessage());
            return false;
        }
    }

    /**
     * The image address/name on the host; an icon is scaled to 64 by 64.
     */
    public Bitmap downloadImage(String address, String name, boolean isIcon) throws Exception {
        // An empty address gives the name alone; "img" and "a.png" give "img/a.png".
        byte[] data = call("download", new JSONObject().put("path", address.equals("") ? name : address + "/" + name));
        // Data that is not an image gives null, which is returned as is.
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmp != null && isIcon) bmp = Bitmap.createScaledBitmap(bmp, 64, 64, true);
        return bmp;
    }

    /**
     * Sends the images that the device keeps for that table (the files of the folder of that name
     * in its files folder) to the same folder on the host; with isCompress as JPEG of quality 70.
     */
    public boolean updateImages(String tableName, boolean isCompress) {
        File[] files = new File(context.getFilesDir(), tableName).listFiles();
        // No such folder gives null and false.
        if (files == null) return false;
        boolean result = true;
        for (File file : files) {
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                if (isCompress) data = compress(BitmapFactory.decodeByteArray(data, 0, data.length), Bitmap.CompressFormat.JPEG, 70);
                // One failed file does not stop the rest; any failure makes the result false.
                result &= upload(data, tableName + "/" + file.getName());
            } catch (Exception e) {
                addMes("ArbSQLUrl updateImages: " + e.getMessage());
                result = false;
            }
        }
        return result;
    }

    public void close() {
        // Only the flag is reset; each call has already closed its own connection.
        isContact = false;
    }
}
