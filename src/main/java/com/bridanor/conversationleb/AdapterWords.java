/*
 * Loads one numbered conversation from two raw resources, one in the app's source language and one
 * in the chosen translation language, and shows each line as a chat bubble. The constructor parses
 * both files into the rows array once. getView then reads rows by position and picks a left or
 * right layout from align. Tapping a row's speaker icon speaks its text through Global.act,
 * records selectRow and redraws the list, so that row's source text turns green.
 */
package com.bridanor.conversationleb;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevex.arbactivity.ArbCompatActivity;
import com.dalvevex.arblearn.ArbSpeechSetting;
import com.dalvevex.arbstandard.ArbAES;
import com.dalvevex.arbstandard.ArbGlobal;
import com.dalvevex.arbstandard.ArbInfo;
import com.dalvevex.arbstandard.ArbTextViewWord;

public class AdapterWords extends BaseAdapter
{
    /**
     * One dialogue line. Latin holds the raw source line "prefix:text" and Arabic the matching raw
     * translation line. Speaker holds the trimmed text after the first colon, which is what gets
     * spoken. The html fields are the display forms.
     */
    public static class RowWords
    {
        public int ID = 0;
        public String Speaker = "";
        public String Latin = "";
        public String Arabic = "";
        public String htmlArabic = "";
        public String htmlLatin = "";
        /**
         * A value of 1 puts the line in the left layout and 2 in the right; alignHold records
         * which layout getView last inflated for it.
         */
        public int align = 0;
        public int alignHold = 0;

        public RowWords(int id, String name)
        {
            this.ID = id;
            this.Latin = name;
        }
    }

    /**
     * Position whose source text is drawn green; -1 means no row has been tapped yet.
     */
    private int selectRow = -1;
    private int RowCount = 0;
    private ArbCompatActivity act;
    private boolean isAutoArabic = false;

    /**
     * Fixed capacity; entries from index 0 up to RowCount - 1 are filled in file order.
     */
    public RowWords[] rows = new RowWords[5000];

    //____________________AdapterWords________________
    public AdapterWords(ArbCompatActivity act, int wordID, ListView listParts)
    {
        this.act = act;
        isAutoArabic = ArbInfo.isAutoArabic(act);
        // Single-digit ids get a leading zero: with language00 "en", wordID 7 gives resource
        // "en_07" and wordID 12 gives "en_12".
        String WordIDStr = Integer.toString(wordID);
        if (wordID <= 9) WordIDStr = "0" + WordIDStr;
        int id00 = act.getResources().getIdentifier(TypeApp.language00 + "_" + WordIDStr, "raw", act.getApplicationInfo().packageName);
        int id01 = act.getResources().getIdentifier(Global.language01 + "_" + WordIDStr, "raw", act.getApplicationInfo().packageName);
        // Without a source resource the adapter stays empty, because RowCount is still 0.
        if (id00 == 0) return;
        try
        {
            String[] txt = new String[1000];
            ArbAES aes = new ArbAES();
            // Fills txt from the source resource; the loops below treat the first empty entry as
            // the end of the list.
            aes.decryptArray(Global.act, id00, Global.keyPass, txt);

            int i = 0;
            for (i = 0; !txt[i].equals(""); i++)
            {
                rows[i] = new RowWords(i, txt[i]);
            }
            RowCount = i;

            // Translation lines are matched to source lines by index, so line i of each file must
            // belong to the same dialogue turn.
            aes.decryptArray(Global.act, id01, Global.keyPass, txt);
            for (i = 0; !txt[i].equals(""); i++)
            {
                rows[i].Arabic = txt[i];
            }

            // Lines whose prefix before the first colon equals the first line's prefix get align 1
            // and all others get 2. For example, if the first line is "A:Hi", then "B:Hello" gets
            // 2 and "A:Bye" gets 1.
            String firstLine = rows[0].Latin;
            String firstID = firstLine.substring(0, firstLine.indexOf(":"));
            for (i = 0; i < RowCount; i++)
            {
                String data = rows[i].Latin;
                int pos = data.indexOf(":");
                rows[i].Speaker = data.substring(pos + 1, data.length()).trim();

                String ID1 = data.substring(0, pos);
                if (!ID1.equals(firstID))
                {
                    rows[i].align = 2;
                } else
                {
                    rows[i].align = 1;
                }

                String word = ArbGlobal.correctWordEnglish(ID1);
                // Every occurrence of the prefix in the line, not only the leading one, is
                // replaced by a red span holding the corrected prefix word.
                rows[i].htmlLatin = rows[i].Latin.replace(ID1,"<font color='#FF0000'>" + word + "</font>");

                String data2 = rows[i].Arabic;
                int pos2 = data2.indexOf(":");
                String ID2 = data2.substring(0, pos2);
                // The translation line is highlighted using its own prefix, which need not match
                // the source prefix.
                rows[i].htmlArabic = rows[i].Arabic.replace(ID2,"<font color='#FF0000'>" + ArbGlobal.correctWordEnglish(ID2) + "</font>");
            }
        } catch (Exception e)
        {
            // Failures are logged. If one happens after RowCount is set, the rows parsed so far
            // are still shown.
            Global.addError("Error14: ", e);
        }
    }

    @Override
    public int getCount()
    {
        return RowCount;
    }

    @Override
    public Object getItem(int pos)
    {
        // Returns the position itself, not the RowWords entry.
        return pos;
    }

    @Override
    public long getItemId(int pos)
    {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup)
    {
        try
        {
            LayoutInflater inflater = act.getLayoutInflater();
            WordView wordView = new WordView();

            // A new view is inflated on every call and the passed-in view is not reused, so each
            // row is built from its current align and selectRow.
            if (rows[pos] != null && rows[pos].align == 2)
            {
                view = inflater.inflate(R.layout.box_words_right, null);
                rows[pos].alignHold = 2;
            } else
            {
                view = inflater.inflate(R.layout.box_words_left, null);
                rows[pos].alignHold = 1;
            }

            wordView.textLatin = view.findViewById(R.id.textLatin);
            wordView.textArabic = view.findViewById(R.id.textArabic);

            wordView.imageSpeaker = view.findViewById(R.id.imageSpeaker);
            wordView.imageSpeaker.setOnClickListener(new speaker_click());
            // Dictionary mode for the source text view is on only for the English-to-Arabic pair,
            // and only when the vocabulary dictionary setting is enabled.
            boolean enDic=false;
            if(TypeApp.language00.equals("en") && Global.language01.equals("ar")) enDic=ArbSpeechSetting.isVocabularyDictionary;
            wordView.textLatin.execute(act, enDic, true);
            view.setTag(wordView);

            if (rows[pos] != null)
            {
                // The position tag is how speaker_click finds the row to speak and select.
                wordView.imageSpeaker.setTag(pos);
                wordView.textLatin.setText(Html.fromHtml(rows[pos].htmlLatin,null,null));
                wordView.textArabic.setText(Html.fromHtml(rows[pos].htmlArabic,null,null));
            } else
            {
                wordView.textLatin.setText("");
                wordView.textArabic.setText("");
            }

            // Green marks the row most recently spoken through its speaker icon.
            if (selectRow == pos)
            {
                wordView.textLatin.setTextColor(0xFF226D07);
            } else
            {
                wordView.textLatin.setTextColor(Color.BLACK);
            }
        } catch (Exception e)
        {
            Global.addError("Error14: ", e);
        }

        return view;
    }

    //_________________Speaker_________________
    private class speaker_click implements View.OnClickListener
    {
        public void onClick(View view)
        {
            try
            {
                // Reads the position set in getView, speaks that row's Speaker text and marks the
                // row selected. notifyDataSetChanged then makes getView recolour the visible rows.
                int pos = (int) view.getTag();
                Global.act.speakOut(rows[pos].Speaker);

                selectRow = pos;
                notifyDataSetChanged();
            } catch (Exception e)
            {
                Global.addError("Error00: ", e);
            }
        }
    }

    /**
     * Holder for one row's views, stored as the row view's tag.
     */
    private class WordView
    {
        ArbTextViewWord textLatin;
        TextView textArabic;
        ImageView imageSpeaker;
    }
}
