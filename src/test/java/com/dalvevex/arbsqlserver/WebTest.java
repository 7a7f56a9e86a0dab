/*
 * Tests ArbDbSQL of TypeSQL.Web against a WebHost on a loopback port. The host runs the SQL on the
 * MySQL database arbweb and keeps files in a new temporary folder. connect builds the host first
 * and reuses the MySQL user and password for the web login, and stopHost closes the host after
 * each test. The tests cover a refused password, the history run as one batch, the address, date
 * and version the host answers, and file and image upload and download.
 */
package com.dalvevex.arbsqlserver;

import android.graphics.Bitmap;

import com.dalvevex.arbsqlserver.ArbSQLClass.TypeSQL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class WebTest extends ArbDbSQLTest {
    private WebHost host;
    private File folder;

    @Override
    protected ArbDbSQL connect() throws Exception {
        folder = Files.createTempDirectory("host").toFile();
        ArbDbSQL mysql = mysql("arbweb");
        host = new WebHost(RuntimeEnvironment.getApplication(), mysql.connection, folder);
        // The port is read from the running host, because WebHost binds port 0 and lets the system
        // pick it.
        ArbDbSQL db = create(TypeSQL.Web, "localhost", host.getPort(), "arbweb", mysql.connection.username, mysql.connection.password);
        assertTrue(db.open());
        return db;
    }

    @After
    public void stopHost() {
        host.close();
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertFalse(create(TypeSQL.Web, "localhost", host.getPort(), "arbweb", "arb", "wrong").open());
    }

    @Test
    public void runsTheHistoryAsOneBatch() throws Exception {
        db.addHistorySql("insert into Items values (3, 'Ink', 1, 1)");
        db.addHistorySql("insert into Items values (4, 'Cup', 1, 1)");
        assertTrue(db.executeHistorySql());
        assertEquals(4, db.getCount("Items"));
        db.clearHistorySql();
        db.addHistorySql("insert into Items values (5, 'Map', 1, 1)");
        // NoTable makes the second batch fail, and the count staying at 4 shows that the Map row
        // of that same batch was rolled back.
        db.addHistorySql("insert into NoTable values (1)");
        try {
            db.executeHistorySql();
            fail();
        } catch (Exception expected) {
        }
        assertEquals(4, db.getCount("Items"));
    }

    @Test
    public void answersAddressDateAndVersion() {
        assertEquals("127.0.0.1", db.getIP());
        assertTrue(db.getDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, db.getVersion());
    }

    @Test
    public void uploadsAndDownloadsFilesAndImages() throws Exception {
        assertTrue(db.uploadBmp(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), "pictures/one.png"));
        Bitmap bmp = db.downloadImage("pictures", "one.png", false);
        assertEquals(4, bmp.getWidth());
        assertEquals(3, bmp.getHeight());

        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(local.toPath(), "notes".getBytes());
        assertTrue(db.uploadFile(local.getPath()));
        assertEquals("notes", new String(Files.readAllBytes(new File(folder, "notes.txt").toPath())));

        File images = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Items");
        images.mkdirs();
        // The uploaded one.png is copied in as 1.png under Items in the files folder. updateImages
        // is then expected to put it on the host as Items/1.png.
        Files.copy(new File(folder, "pictures/one.png").toPath(), new File(images, "1.png").toPath());
        assertTrue(db.updateImages("Items", false));
        assertTrue(new File(folder, "Items/1.png").isFile());
    }
}
