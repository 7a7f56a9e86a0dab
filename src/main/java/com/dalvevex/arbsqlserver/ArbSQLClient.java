/*
 * open connects a socket, starts a reader thread on it and logs in through the same request path
 * that every later call uses. request is synchronized, so one call waits at a time. It shares the
 * receive slot with the reader thread, which fills the slot and wakes it. Server operations run on
 * their own threads and reply through send. When the reader of the current socket ends, the link
 * is marked down and OnClientClose is called.
 */
package com.dalvevex.arbsqlserver;

import android.content.Context;

import com.dalvevex.arbsqlserver.ArbSQLClass.ReceiveData;
import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * A connection to another device that serves its SQLite database over a socket. Each message is
 * one line of JSON with an operation, a null flag and the data. A call sends its operation and
 * waits in ReceiveData for the reply ("ok" or "error"); an "operation" that the server sends is
 * answered ("answer") with what OnGetOperation returns.
 */
public class ArbSQLClient extends ArbSQLConnection {
    public String tableCheck = "";
    private String server;
    private String database;
    private String username;
    private String password;
    private int port;
    private int timeout;
    private Socket socket;
    private Writer out;
    /**
     * Single reply slot that request and the reader thread both lock; it is final so the lock
     * object never changes.
     */
    private final ReceiveData receive = new ReceiveData();
    private OnGetOperation mOnGetOperation;
    private OnClientClose mOnClientClose;

    public interface OnGetOperation {
        String onGetOperation(String OperationCode, String Data);
    }

    public interface OnClientClose {
        void onClientClose();
    }

    public ArbSQLClient(Context context, String server, String database, String username, String password, int port, int timeout) {
        this.server = server;
        this.database = database;
        this.username = username;
        this.password = password;
        this.port = port;
        // The same rule as ArbMySQL: -1 becomes 300 seconds, zero or below 30.
        this.timeout = timeout == -1 ? 300 : timeout <= 0 ? 30 : timeout;
    }

    public void setOnGetOperation(OnGetOperation onGetOperation) {
        mOnGetOperation = onGetOperation;
    }

    public void setOnClientClose(OnClientClose onClientClose) {
        mOnClientClose = onClientClose;
    }

    /**
     * Builds one newline-terminated line; null data is sent as "" with isNull true, so the other
     * side can tell null from empty.
     */
    static String message(String operation, String data) throws Exception {
        return new JSONObject().put("operation", operation).put("isNull", data == null)
                .put("data", data == null ? "" : data).toString() + "\n";
    }

    /**
     * Throws on a line that lacks any of the three keys, which ends the reader loop.
     */
    static void read(String line, ReceiveData receive) throws Exception {
        JSONObject json = new JSONObject(line);
        receive.operation = json.getString("operation");
        receive.isNull = json.getBoolean("isNull");
        receive.data = json.getString("data");
        receive.isReceive = true;
    }

    public boolean open() {
        // Drops any earlier socket first; its reader then finds socket no longer current and does
        // not report a close.
        closeClient();
        try {
            final Socket socket = new Socket();
            socket.connect(new InetSocketAddress(server, port), timeout * 1000);
            // Set before the reader starts and before login, since request's wait loop stops early
            // when socket is null.
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            new Thread(new Runnable() {
                public void run() {
                    listen(socket);
                }
            }).start();
            // A login that fails or gets no reply throws, so the catch closes the socket and
            // isContact stays false.
            request("login", new JSONObject().put("database", database).put("username", username).put("password", password).toString());
            isContact = true;
        } catch (Exception e) {
            addMes("ArbSQLClient open: " + e.getMessage());
            closeClient();
        }
        return isContact;
    }

    // Reads what the server sends until the link ends.
    private void listen(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // A fresh object for each line, because an operation is handled on its own thread
                // after the loop has moved on.
                final ReceiveData data = new ReceiveData();
                read(line, data);
                if (data.operation.equals("operation")) {
                    new Thread(new Runnable() {
                        public void run() {
                            answer(data.data);
                        }
                    }).start();
                } else {
                    synchronized (receive) {
                        // Any other reply is parsed again into the shared slot under its lock, and
                        // every waiter is woken.
                        read(line, receive);
                        receive.notifyAll();
                    }
                }
            }
        } catch (Exception e) {
            addMes("ArbSQLClient listen: " + e.getMessage());
        }
        // Wakes a waiting request when the link ends, so it rechecks its loop instead of sleeping
        // out the full timeout.
        synchronized (receive) {
            receive.notifyAll();
        }
        // Only the current socket's reader marks the link down; the reader of a socket replaced by
        // open or closeClient exits quietly.
        if (socket == this.socket) {
            isContact = false;
            this.socket = null;
            if (mOnClientClose != null) mOnClientClose.onClientClose();
        }
    }

    private void answer(String operation) {
        try {
            JSONObject json = new JSONObject(operation);
            // With no handler the answer carries null, which message sends with isNull true.
            String result = mOnGetOperation == null ? null : mOnGetOperation.onGetOperation(json.getString("code"), json.getString("data"));
            send("answer", result);
        } catch (Exception e) {
            addMes("ArbSQLClient answer: " + e.getMessage());
        }
    }

    private void send(String operation, String data) throws Exception {
        // Locks the writer so that an answer from a handler thread and a request cannot interleave
        // their lines.
        synchronized (out) {
            out.write(message(operation, data));
            out.flush();
        }
    }

    /**
     * Sends one operation and waits for its reply: the data, null when the reply says so.
     */
    private synchronized String request(String operation, String data) throws Exception {
        synchronized (receive) {
            // Clears and sends while holding the slot's lock, so the reader cannot store the reply
            // before wait releases it.
            receive.clear();
            send(operation, data);
            // A timeout of 30 puts the deadline 30000 ms ahead; each wait lasts the time left, at
            // least 1 ms, since wait(0) would wait with no limit.
            long end = System.currentTimeMillis() + timeout * 1000L;
            while (!receive.isReceive && socket != null && System.currentTimeMillis() < end) {
                receive.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            // Reached on a timeout, or when the link ended without a reply.
            if (!receive.isReceive) throw new Exception("ArbSQLClient: no reply to " + operation);
            if (receive.operation.equals("error")) throw new Exception(receive.data);
            return receive.isNull ? null : receive.data;
        }
    }

    public boolean checkTableExists(String tableName, String tableName2) {
        try {
            // True only when the server answers "1"; any other reply or an exception gives false.
            return request("check", new JSONArray().put(tableName).put(tableName2).toString()).equals("1");
        } catch (Exception e) {
            addMes("ArbSQLClient checkTableExists: " + e.getMessage());
            return false;
        }
    }

    public String rawQuery(String sql) throws Exception {
        return request("query", sql);
    }

    public String getValueSqlException(String sql, String fieldName, String defaultValue) throws Exception {
        // Parses the query reply through the cursor's JSON branch and takes the named column of
        // the first row.
        return new ArbDbCursor(TypeSQL.ClientSQL, null, null, null, this, null, sql).getValue(fieldName, defaultValue);
    }

    public void execSQL(String sql) throws Exception {
        request("exec", sql);
    }

    public void executeStatement(String sql, List<String> args) throws Exception {
        request("statement", new JSONObject().put("sql", sql).put("args", new JSONArray(args)).toString());
    }

    /**
     * Opens the link again when it is gone.
     */
    public boolean checkConnect() {
        // Both checks matter: the reader clears socket when the link drops, and a failed open
        // leaves isContact false.
        if (isContact && socket != null) return true;
        addMes("Connect again ClientSQL");
        return open();
    }

    /**
     * The image of that code on the server, as Base64 text; null when it has none.
     */
    public String getImage(String code) throws Exception {
        return request("image", code);
    }

    public String sendOperation(String code, String data) throws Exception {
        return request("operation", new JSONObject().put("code", code).put("data", data).toString());
    }

    public void beginTransaction() throws Exception {
        // The transaction is kept on the server; these calls send empty data.
        request("begin", "");
    }

    public void setTransactionSuccessful() throws Exception {
        request("success", "");
    }

    public void endTransaction() throws Exception {
        request("end", "");
    }

    public void closeClient() {
        // Reads and clears the field before closing, so this socket's reader finds it no longer
        // current and skips the close callback.
        Socket socket = this.socket;
        this.socket = null;
        isContact = false;
        try {
            if (socket != null) socket.close();
        } catch (Exception e) {
            addMes("ArbSQLClient close: " + e.getMessage());
        }
    }
}
