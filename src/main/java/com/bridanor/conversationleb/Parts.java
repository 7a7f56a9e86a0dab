/*
 * Screen listing the entries of one part. showWord converts the chosen entry into a global page
 * number and opens Page for it. That page number is the entry's position plus the first page of
 * the part selected by partPos.
 */
package com.bridanor.conversationleb;

import android.content.Intent;

import com.dalvevex.arblearn.ArbLearnClass;
import com.dalvevex.arblearn.ArbLearnParts;

public class Parts extends ArbLearnParts
{
    @Override
    public void showWord(ArbLearnClass.TPart part, int position)
    {
        try
        {
            Global.addMes("partPos: "+Integer.toString(partPos));
            Global.addMes("position: "+Integer.toString(position));
            // index of the first page of each part
            int index=0;
            // partPos 0, or any value not listed, uses offset 0. For example, partPos 3 with
            // position 5 gives wordID 96, which AdapterWords loads with resource suffix 96.
            if(partPos==1) index=46;
            else if(partPos==2) index=66;
            else if(partPos==3) index=91;
            else if(partPos==4) index=129;
            else if(partPos==5) index=152;
            else if(partPos==6) index=185;
            else if(partPos==7) index=205;
            else if(partPos==8) index=214;
            else if(partPos==9) index=239;
            else if(partPos==10) index=265;
            else if(partPos==11) index=293;
            else if(partPos==12) index=305;
            else if(partPos==13) index=347;
            else if(partPos==14) index=353;
            else if(partPos==15) index=363;
            else if(partPos==16) index=394;
            else if(partPos==17) index=400;
            else if(partPos==18) index=418;

            int wordID=position + index;
            Global.addMes("showWord: "+Integer.toString(wordID));
            // The part's latin name becomes the Page title.
            Intent inte = new Intent(Parts.this, Page.class);
            inte.putExtra("partTitle", part.latinName);
            inte.putExtra("wordID", wordID);
            startActivity(inte);
        } catch (Exception e)
        {
            Global.addError("Error10: ", e);
        }
    }
}
