/*
 * Loads a raw text resource as UTF-8 into an array of parts, one for each non-blank line with its
 * outer spaces trimmed. It serves them to a list as text rows with the given icon on the left. A
 * read error is logged under the given name and keeps the lines read before it.
 */
package com.dalvevex.arblearn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A list of names, one a line of a raw file, each shown beside an icon.
 */
public class ArbAdapterPartsLearn extends BaseAdapter {
    public ArbLearnClass.TPart[] row = new ArbLearnClass.TPart[0];
    private Context context;
    private int icon;

    public ArbAdapterPartsLearn(Context context, int fileID, int icon, String name) {
        this.context = context;
        this.icon = icon;
        ArrayList<ArbLearnClass.TPart> parts = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(fileID), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().equals("")) continue;
                ArbLearnClass.TPart part = new ArbLearnClass.TPart();
                part.latinName = line.trim();
                parts.add(part);
            }
        } catch (Exception e) {
            ArbLearnGlobal.addError("ArbAdapterPartsLearn " + name + ": ", e);
        }
        // toArray uses the empty array as its type template; with no lines, row stays empty and
        // getCount returns 0.
        row = parts.toArray(row);
    }

    public int getCount() {
        return row.length;
    }

    public Object getItem(int pos) {
        return row[pos];
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View view, ViewGroup parent) {
        // Makes a new TextView on every call and ignores the recycled view, so rows are never
        // reused.
        TextView text = new TextView(context);
        text.setText(row[pos].latinName);
        text.setTextSize(18);
        text.setPadding(16, 24, 16, 24);
        text.setCompoundDrawablePadding(16);
        text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return text;
    }
}
