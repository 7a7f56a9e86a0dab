// STAND-IN: the device that serves its SQLite database to ArbSQLClient (TypeSQL.ClientSQL). That
// device is not part of this code base; this small server listens on a loopback port, logs each
// client in, runs its SQL through the project's ArbDbSQL on SQLite, keeps its transaction, answers
// getImage from files in a folder, can send an operation to a client, and hands operations it does
// not know to handler (none: an error reply).
package com.dalvevex.arbsqlserver;

import android.content.Context;
import android.util.Base64;

import com.dalvevex.arbsqlserver.ArbSQLClass.ClientSQL;
import com.dalvevex.arbsqlserver.ArbSQLClass.ReceiveData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientSQLServer {
    public interface Handler {
        String handle(ClientSQL client, String code, String data) throws Exception;
    }

    public Handler handler;
    public final List<ClientSQL> clients = new CopyOnWriteArrayList<>();
    private final Map<ClientSQL, ReceiveData> answers = new HashMap<>();
    private final Map<ClientSQL, Boolean> successful = new HashMap<>();
    private final ServerSocket server;
    private final Context context;
    private final String database, username, password;
    private final File images;

    public ClientSQLServer(Context context, String database, String username, String password, File images) throws Exception {
        this.context = context;
        this.database = database;
        this.username = username;
        this.password = password;
        this.images = images;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept).start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                // A link that comes while the server closes is not served.
                if (server.isClosed()) {
                    socket.close();
                    return;
                }
                ClientSQL client = new ClientSQL(socket, socket.getInetAddress().getHostAddress());
                client.port = socket.getPort();
                answers.put(client, new ReceiveData());
                clients.add(client);
                new Thread(() -> serve(client)).start();
            }
        } catch (Exception closed) {
        }
    }

    private void serve(ClientSQL client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                ReceiveData request = new ReceiveData();
                ArbSQLClient.read(line, request);
                if (request.operation.equals("answer")) {
                    ReceiveData answer = answers.get(client);
                    synchronized (answer) {
                        ArbSQLClient.read(line, answer);
                        answer.notifyAll();
                    }
                    continue;
                }
                String reply;
                try {
                    reply = ArbSQLClient.message("ok", handle(client, request.operation, request.data));
                } catch (Exception e) {
                    reply = ArbSQLClient.message("error", String.valueOf(e.getMessage()));
                }
                send(client, reply);
            }
        } catch (Exception e) {
        } finally {
            clients.remove(client);
            if (client.con != null) client.con.close();
        }
    }

    private void send(ClientSQL client, String message) throws Exception {
        OutputStream out = client.socket.getOutputStream();
        synchronized (out) {
            out.write(message.getBytes("UTF-8"));
            out.flush();
        }
    }

    private String handle(ClientSQL client, String operation, String data) throws Exception {
        if (operation.equals("login")) {
            JSONObject login = new JSONObject(data);
            if (!login.getString("database").equals(database) || !login.getString("username").equals(username)
                    || !login.getString("password").equals(password)) throw new Exception("login refused");
            client.con = new ArbDbSQL(context, database, false);
            if (!client.con.open()) throw new Exception("database not open");
            return "";
        }
        if (client.con == null) throw new Exception("not logged in");
        ArbDbSQL con = client.con;
        switch (operation) {
            case "query":
                ArbDbCursor cursor = con.rawQuery(data);
                return cursor.toJson();
            case "exec":
                con.execSQL(data);
                return "";
            case "statement":
                JSONObject statement = new JSONObject(data);
                JSONArray args = statement.getJSONArray("args");
                ArbDbStatement st = con.compileStatement(statement.getString("sql"));
                for (int i = 0; i < args.length(); i++) st.bindString(i + 1, args.getString(i));
                st.execute();
                st.close();
                return "";
            case "check":
                JSONArray names = new JSONArray(data);
                return con.checkTableExists(names.getString(0), names.getString(1)) ? "1" : "0";
            case "image":
                File file = new File(images, data);
                return file.isFile() ? Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP) : null;
            case "begin":
                con.transactionBegin();
                client.isTransaction = true;
                successful.put(client, false);
                return "";
            case "success":
                successful.put(client, true);
                return "";
            case "end":
                if (Boolean.TRUE.equals(successful.get(client))) con.transactionSuccess();
                else con.transactionRollback();
                client.isTransaction = false;
                return "";
            case "operation":
                JSONObject op = new JSONObject(data);
                if (handler == null) throw new Exception("unknown operation: " + op.getString("code"));
                return handler.handle(client, op.getString("code"), op.getString("data"));
            default:
                throw new Exception("unknown: " + operation);
        }
    }

    /**
     * Sends an operation to a client and returns that client's answer.
     */
    public String sendOperation(ClientSQL client, String code, String data) throws Exception {
        ReceiveData answer = answers.get(client);
        synchronized (answer) {
            answer.clear();
            send(client, ArbSQLClient.message("operation", new JSONObject().put("code", code).put("data", data).toString()));
            long end = System.currentTimeMillis() + 10000;
            while (!answer.isReceive && System.currentTimeMillis() < end) answer.wait(100);
            if (!answer.isReceive) throw new Exception("no answer");
            return answer.isNull ? null : answer.data;
        }
    }

    public void close() throws Exception {
        server.close();
        for (ClientSQL client : clients) client.socket.close();
    }
}
