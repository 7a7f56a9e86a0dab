package com.dalvevex.arbstandard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A sentence of the conversation.
 */
public class ArbTextViewWord extends TextView {
    public boolean isDictionary = false;

    public ArbTextViewWord(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets whether the vocabulary dictionary is on for this text, and whether it can be selected.
     */
    public void execute(Activity act, boolean isDictionary, boolean isSelectable) {
        this.isDictionary = isDictionary;
        // Making the text selectable also makes the view focusable and long-clickable, so this
        // changes how touches reach it.
        setTextIsSelectable(isSelectable);
    }
}
