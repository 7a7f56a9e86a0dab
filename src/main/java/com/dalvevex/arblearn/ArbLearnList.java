/*
 * Opens a list page from its intent: the wordID extra (0 when absent) and the partTitle text set
 * up the page, then reloadAdapter, empty here, fills listParts.
 */
package com.dalvevex.arblearn;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevex.arbactivity.ArbCompatActivity;
import com.dalvevex.arbstandard.R;

/**
 * One page of the conversation (wordID); its list comes from reloadAdapter.
 */
public class ArbLearnList extends ArbCompatActivity {
    public int wordID = 0;
    public ListView listParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        wordID = getIntent().getIntExtra("wordID", 0);
        ((TextView) findViewById(R.id.textTitle)).setText(getIntent().getStringExtra("partTitle"));
        listParts = findViewById(R.id.listParts);
        // Runs last so that an override finds wordID and listParts already set.
        reloadAdapter();
    }

    public void reloadAdapter() {
    }
}
