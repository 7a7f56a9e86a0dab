/*
 * Runs one JUnit test under AppRunner that walks through ArbDbSQL on SQLite. It opens the
 * database, creates a Words table and inserts three rows through a single compiled statement that
 * is rebound on each pass. It then prints the row count and each row in ID order, and closes the
 * statement, cursor and database. main runs the test through JUnitCore and exits with 0 when it
 * passes and 1 otherwise.
 */
package com.dalvevex.arbsqlserver;

import com.bridanor.conversationleb.AppRunner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * An example of the library: ArbDbSQL on the device's SQLite database.
 */
@RunWith(AppRunner.class)
public class Example {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Example.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ArbDbSQL db = new ArbDbSQL(RuntimeEnvironment.getApplication(), "example", true);
        db.open();
        db.execute("create table Words (ID int, Word varchar(50))");
        ArbDbStatement statement = db.compileStatement("insert into Words values (?, ?)");
        String[] words = {"Hello", "Good morning", "Thank you"};
        for (int i = 0; i < words.length; i++) {
            // Placeholders count from 1, and the loop indexes 0 to 2 become the IDs "1" to "3",
            // bound as strings.
            statement.bindString(1, Integer.toString(i + 1));
            statement.bindString(2, words[i]);
            statement.execute();
        }
        statement.close();
        System.out.println("Words: " + db.getCount("Words"));
        ArbDbCursor cursor = db.rawQuery("select ID, Word from Words order by ID");
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            System.out.println(cursor.getStr("ID") + ": " + cursor.getStr("Word"));
        }
        cursor.close();
        db.close();
    }
}
