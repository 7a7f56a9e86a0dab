// STAND-IN: the web host that ArbSQLUrl (TypeSQL.Web) reaches. That host is not part of this code
// base; this small HTTP server on a loopback port checks the database, user and password of each
// call, runs the SQL on MySQL through the project's ArbDbSQL (a batch as one transaction), keeps
// uploaded files in a folder and serves them back, and answers version, address and date itself.
package com.dalvevex.arbsqlserver;

import android.content.Context;
import android.util.Base64;

import com.dalvevex.arbsqlserver.ArbSQLClass.TConnection;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebHost {
    public int version = 1;
    private final HttpServer server;
    private final TConnection connection;
    private final ArbDbSQL db;
    private final File folder;

    public WebHost(Context context, TConnection connection, File folder) throws Exception {
        this.connection = connection;
        this.folder = folder;
        db = new ArbDbSQL(context, connection, true);
        if (!db.open() && !db.open()) throw new Exception("no database");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void close() {
        server.stop(0);
        db.close();
    }

    private void serve(HttpExchange exchange) {
        int code = 200;
        byte[] answer;
        try {
            JSONObject values = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            if (!values.getString("database").equals(connection.database) || !values.getString("username").equals(connection.username)
                    || !values.getString("password").equals(connection.password)) {
                code = 403;
                answer = "login refused".getBytes("UTF-8");
            } else {
                answer = handle(exchange, exchange.getRequestURI().getPath().substring(1), values);
            }
        } catch (Exception e) {
            code = 500;
            answer = String.valueOf(e.getMessage()).getBytes();
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.sendResponseHeaders(code, answer.length);
            out.write(answer);
        } catch (Exception e) {
        }
    }

    private byte[] handle(HttpExchange exchange, String operation, JSONObject values) throws Exception {
        String text = "";
        switch (operation) {
            case "open":
                break;
            case "check":
                text = db.checkTableExists(values.getString("table"), values.getString("table2")) ? "1" : "0";
                break;
            case "query":
                text = db.rawQuery(values.getString("sql")).toJson();
                break;
            case "exec":
                run(values);
                break;
            case "batch":
                batch(values.getJSONArray("statements"));
                break;
            case "history":
                JSONArray statements = new JSONArray();
                for (String sql : values.getString("sql").split(";")) {
                    if (!sql.trim().equals("")) statements.put(new JSONObject().put("sql", sql));
                }
                batch(statements);
                break;
            case "version":
                text = Integer.toString(version);
                break;
            case "ip":
                text = exchange.getRemoteAddress().getAddress().getHostAddress();
                break;
            case "datetime":
                text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                break;
            case "upload":
                File file = new File(folder, values.getString("path"));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), Base64.decode(values.getString("data"), Base64.DEFAULT));
                break;
            case "download":
                return Files.readAllBytes(new File(folder, values.getString("path")).toPath());
            default:
                throw new Exception("unknown: " + operation);
        }
        return text.getBytes("UTF-8");
    }

    private void run(JSONObject statement) throws Exception {
        if (!statement.has("args")) {
            db.execSQL(statement.getString("sql"));
            return;
        }
        JSONArray args = statement.getJSONArray("args");
        ArbDbStatement st = db.compileStatement(statement.getString("sql"));
        for (int i = 0; i < args.length(); i++) st.bindString(i + 1, args.getString(i));
        st.execute();
        st.close();
    }

    private synchronized void batch(JSONArray statements) throws Exception {
        db.transactionBegin();
        try {
            for (int i = 0; i < statements.length(); i++) run(statements.getJSONObject(i));
        } catch (Exception e) {
            db.transactionRollback();
            throw e;
        }
        db.transactionSuccess();
    }
}
