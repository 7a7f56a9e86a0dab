/*
 * Opens one level's parts page from intent extras. partID names the raw file, partICO the row icon
 * and partTitle the title, and partName tags load errors. The adapter reads the whole file at
 * once, and a click passes the clicked part and its index to showWord, which is empty here.
 */
package com.dalvevex.arblearn;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevex.arbactivity.ArbCompatActivity;
import com.dalvevex.arbstandard.R;

/**
 * The parts of one level, read from the raw file that the extras name; a click calls showWord.
 */
public class ArbLearnParts extends ArbCompatActivity {
    public int partPos = 0;
    public ListView listParts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        partPos = getIntent().getIntExtra("partPos", 0);
        ((TextView) findViewById(R.id.textTitle)).setText(getIntent().getStringExtra("partTitle"));
        final ArbAdapterPartsLearn adapter = new ArbAdapterPartsLearn(this, getIntent().getIntExtra("partID", 0),
                getIntent().getIntExtra("partICO", 0), getIntent().getStringExtra("partName"));
        listParts = findViewById(R.id.listParts);
        listParts.setAdapter(adapter);
        listParts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes adapter.row directly, since the adapter serves that array in
                // order.
                showWord(adapter.row[position], position);
            }
        });
    }

    public void showWord(ArbLearnClass.TPart part, int position) {
    }
}
