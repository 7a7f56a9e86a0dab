/*
 * Word page; reloadAdapter binds a new AdapterWords for the inherited wordID to the inherited
 * listParts.
 */
package com.bridanor.conversationleb;

import com.dalvevex.arblearn.ArbLearnList;

public class Page extends ArbLearnList
{
    private AdapterWords adapter;

    @Override
    public void reloadAdapter()
    {
        try
        {
            adapter = new AdapterWords(Page.this, wordID, listParts);
            listParts.setAdapter(adapter);
        } catch (Exception e)
        {
            Global.addError("Error14: ", e);
        }
    }
}
