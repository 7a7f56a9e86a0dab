/*
 * Runs the shared ArbDbSQL tests against an in-process ClientSQLServer with its own temporary
 * image folder, and adds checks for refused logins, image fetches, operations sent in each
 * direction and the close notice. The server is closed after each test.
 */
package com.dalvevex.arbsqlserver;

import android.util.Base64;

import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class ClientSQLTest extends ArbDbSQLTest {
    private ClientSQLServer server;
    private File images;

    @Override
    protected ArbDbSQL connect() throws Exception {
        images = Files.createTempDirectory("images").toFile();
        // The server is given the database name, user, password and image folder, and a client
        // must match these to log in.
        server = new ClientSQLServer(RuntimeEnvironment.getApplication(), "shop", "seller", "secret", images);
        ArbDbSQL db = create(TypeSQL.ClientSQL, "localhost", server.getPort(), "shop", "seller", "secret");
        assertTrue(db.open());
        return db;
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void wrongPasswordOrClosedServerIsRefused() throws Exception {
        assertFalse(create(TypeSQL.ClientSQL, "localhost", server.getPort(), "shop", "seller", "wrong").open());
        int port = server.getPort();
        server.close();
        // Once the server is closed, its old port must refuse a new client.
        assertFalse(create(TypeSQL.ClientSQL, "localhost", port, "shop", "seller", "secret").open());
    }

    @Test
    public void getsImagesAndSendsOperations() throws Exception {
        Files.write(new File(images, "logo").toPath(), new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, Base64.decode(db.getImage("logo"), Base64.DEFAULT));
        // An image file that does not exist comes back as null.
        assertNull(db.getImage("none"));
        try {
            // With no handler set on the server, sending an operation fails.
            db.sendOperation("echo", "hi");
            fail();
        } catch (Exception expected) {
        }
        server.handler = (client, code, data) -> code + ":" + data.toUpperCase();
        assertEquals("echo:HI", db.sendOperation("echo", "hi"));
    }

    @Test
    public void answersTheServersOperationsAndHearsItClose() throws Exception {
        db.setOnGetOperation((code, data) -> "got " + code + " " + data);
        // Operations also run from server to client: the server's request reaches the client's
        // handler, and its reply comes back.
        assertEquals("got ping x", server.sendOperation(server.clients.get(0), "ping", "x"));
        CountDownLatch closed = new CountDownLatch(1);
        db.setOnClientClose(closed::countDown);
        server.close();
        // The close notice may arrive on another thread, so the latch waits up to five seconds for
        // it.
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        assertFalse(db.isContact());
    }
}
