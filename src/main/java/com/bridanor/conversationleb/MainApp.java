/*
 * Main screen shared by every app package. onCreate stores this activity in Global.act and lets
 * TypeApp configure the source language from the package name; showProgram then swaps the splash
 * for the level list. The translation language lives in Global.language01 and mirrors
 * ArbSpeechSetting.indexLang (0 en, 1 ar, 2 de). The flag buttons change both, save the index and
 * call reloadLanguage2, which updates flag visibility and rebuilds the level list through
 * setParts. Selecting a level opens Parts when TypeApp.isPart is set, otherwise a Page for that
 * position.
 */
package com.bridanor.conversationleb;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevex.arbactivity.ArbSpeechActivity;
import com.dalvevex.arbads.ArbMoreOnline;
import com.dalvevex.arblearn.ArbAdapterPartsLearn;
import com.dalvevex.arblearn.ArbSpeechSetting;
import com.dalvevex.arbstandard.ArbFile;

public class MainApp extends ArbSpeechActivity
{
    /**
     * Assigned in showProgram; setParts uses it, so the level list can only be built once
     * showProgram has run.
     */
    private ListView listParts;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        try
        {
            // Set first so that code reaching Global.act, such as AdapterWords and AppMenu, finds
            // this activity.
            Global.act = this;
            // Sets TypeApp.language00, isPart and the default indexLang from the package name
            // before the timer starts.
            TypeApp.StartTypeApp(MainApp.this);
            startTimer();
            TextView textTitle=findViewById(R.id.textTitle);
            textTitle.setOnLongClickListener(new show_mes_dialog());
        } catch (Exception e)
        {
            Global.addError("Error14: ", e);
        }
    }

    /**
     * Chooses the speech voice from the source language. A source of de gives German and ar gives
     * Arabic, and both hide the English speech option. Any other source uses English UK when
     * isSpeakUK is set, else English US. reloadSpeechLanguage then applies the chosen typeLang1.
     */
    @Override
    public void startSetting()
    {
        super.startSetting();
        ArbSpeechSetting.reload(MainApp.this);
        ArbSpeechSetting.isViewAutoUpdate=false;
        if(TypeApp.language00.equals("de"))
        {
            typeLang1 = ArbSpeechActivity.SpeechLanguage.German;
            ArbSpeechSetting.isViewEnglishSpeech=false;
        }else if(TypeApp.language00.equals("ar"))
        {
            typeLang1 = ArbSpeechActivity.SpeechLanguage.Arabic;
            ArbSpeechSetting.isViewEnglishSpeech=false;
        }
        else if (ArbSpeechSetting.isSpeakUK)
        {
            typeLang1 = ArbSpeechActivity.SpeechLanguage.EnglishUK;
        } else
        {
            typeLang1 = ArbSpeechActivity.SpeechLanguage.EnglishUS;
        }
        reloadSpeechLanguage();
    }

    @Override
    public void reloadLanguageReg()
    {
        super.reloadLanguageReg();
        Global.loadFileLang(MainApp.this);
    }

    @Override
    public void showProgram()
    {
        super.showProgram();
        isDoubleClose = true;
        try
        {
            // Switches from the splash include to the main include.
            findViewById(R.id.include_splash).setVisibility(View.GONE);
            findViewById(R.id.include_main).setVisibility(View.VISIBLE);

            listParts = findViewById(R.id.listParts);

            LinearLayout linearMenu = findViewById(R.id.linearMenu);
            linearMenu.setOnClickListener(new menu_click());

            // Each flag's tag is its language index as read by language_click (English 0, Arabic
            // 1, German 2), the same numbering as ArbSpeechSetting.indexLang.
            ImageView imageEnglish = findViewById(R.id.imageEnglish);
            imageEnglish.setTag(0);
            imageEnglish.setOnClickListener(new language_click());

            ImageView imageGermany = findViewById(R.id.imageGermany);
            imageGermany.setTag(2);
            imageGermany.setOnClickListener(new language_click());

            ImageView imageArabic = findViewById(R.id.imageArabic);
            imageArabic.setTag(1);
            imageArabic.setOnClickListener(new language_click());

            ArbSpeechSetting.startApp();
            if (ArbMoreOnline.isShowAds()) new ArbMoreOnline(MainApp.this, "vendor_more");

            // Maps the stored index to a language code; any index other than 0 or 1 becomes de.
            if (ArbSpeechSetting.indexLang == 0)
            {
                Global.language01="en";
            } else if(ArbSpeechSetting.indexLang == 1)
            {
                Global.language01="ar";
            }else
            {
                Global.language01="de";
            }
            // Runs only after language01 is set, because both flag visibility and the level
            // resource name depend on it.
            reloadLanguage2();
        } catch (Exception e)
        {
            Global.addError("Error14: ", e);
        }
    }

    /**
     * Hides the flag for the source language and the flag for the current target, leaving the
     * remaining language's flag as the only switch. For example, source en with target de hides
     * English and German and shows Arabic. A target equal to the source changes only the source
     * flag and leaves the other two as they were.
     */
    public void reloadLanguage2()
    {
        try
        {
            if (TypeApp.language00.equals("en"))
            {
                findViewById(R.id.linearEnglish).setVisibility(View.GONE);
                if(Global.language01.equals("de"))
                {
                    findViewById(R.id.linearGermany).setVisibility(View.GONE);
                    findViewById(R.id.linearArabic).setVisibility(View.VISIBLE);
                }
                else if(Global.language01.equals("ar"))
                {
                    findViewById(R.id.linearGermany).setVisibility(View.VISIBLE);
                    findViewById(R.id.linearArabic).setVisibility(View.GONE);
                }
            }

            if (TypeApp.language00.equals("de"))
            {
                findViewById(R.id.linearGermany).setVisibility(View.GONE);
                if(Global.language01.equals("en"))
                {
                    findViewById(R.id.linearEnglish).setVisibility(View.GONE);
                    findViewById(R.id.linearArabic).setVisibility(View.VISIBLE);
                }
                else if(Global.language01.equals("ar"))
                {
                    findViewById(R.id.linearEnglish).setVisibility(View.VISIBLE);
                    findViewById(R.id.linearArabic).setVisibility(View.GONE);
                }
            }

            if (TypeApp.language00.equals("ar"))
            {
                findViewById(R.id.linearArabic).setVisibility(View.GONE);
                if(Global.language01.equals("en"))
                {
                    findViewById(R.id.linearEnglish).setVisibility(View.GONE);
                    findViewById(R.id.linearGermany).setVisibility(View.VISIBLE);
                }
                else if(Global.language01.equals("de"))
                {
                    findViewById(R.id.linearEnglish).setVisibility(View.VISIBLE);
                    findViewById(R.id.linearGermany).setVisibility(View.GONE);
                }
            }

            // Packages without parts show no language flags at all.
            if(TypeApp.isPart==false)
            {
                findViewById(R.id.linearEnglish).setVisibility(View.GONE);
                findViewById(R.id.linearGermany).setVisibility(View.GONE);
                findViewById(R.id.linearArabic).setVisibility(View.GONE);
            }

            setParts();
        } catch (Exception e)
        {
            Global.addError("Error14: ", e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // An AppMenu is constructed on each options-menu request; the passed Menu itself is left
        // unfilled.
        new AppMenu(MainApp.this);
        return true;
    }

    //_________________menu_click______________
    private class menu_click implements View.OnClickListener
    {
        public void onClick(View view)
        {
            // Opens the same AppMenu as the options menu, from the on-screen menu area.
            new AppMenu(MainApp.this);
        }
    }

    //_________________language_click______________
    private class language_click implements View.OnClickListener
    {
        public void onClick(View view)
        {
            try
            {
                // Converts the tag to a language code and then back to an index with the same
                // numbering, saves it, and rebuilds the flags and list for the new target.
                int type = (int) view.getTag();
                if(type==0) Global.language01="en";
                if(type==1) Global.language01="ar";
                if(type==2) Global.language01="de";

                // A tag outside 0 to 2 leaves language01 unchanged, and indexLang is then
                // re-derived from it.
                if (Global.language01.equals("en"))
                {
                    ArbSpeechSetting.indexLang = 0;
                } else if(Global.language01.equals("ar"))
                {
                    ArbSpeechSetting.indexLang = 1;
                }
                else
                {
                    ArbSpeechSetting.indexLang = 2;
                }
                ArbSpeechSetting.saveRegistry();
                reloadLanguage2();
            } catch (Exception e)
            {
                Global.addError("Error14: ", e);
            }
        }
    }

    /**
     * Rebinds listParts to the level list for the current target, read from the raw resource
     * levels_<code> such as levels_ar, and replaces the previous item click listener.
     */
    private void setParts()
    {
        try
        {
            final String part_name = "levels_" + Global.language01;
            int fileID = getResources().getIdentifier(part_name, "raw", getApplicationInfo().packageName);

            final ArbAdapterPartsLearn adapter = new ArbAdapterPartsLearn(MainApp.this, fileID, R.drawable.ico, part_name);
            listParts.setAdapter(adapter);

            listParts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    try
                    {
                        // With parts enabled, position 3 and target ar open Parts with resource
                        // parts_ar_3 and partPos 3; Parts then turns the chosen entry into a page
                        // number.
                        if (TypeApp.isPart)
                        {
                            String file_name = "parts_" + Global.language01 + "_" + Integer.toString(position);
                            int partID = ArbFile.getRawID(MainApp.this, file_name);

                            Intent inte = new Intent(MainApp.this, Parts.class);
                            inte.putExtra("partID", partID);
                            inte.putExtra("partICO", R.drawable.ico);
                            inte.putExtra("partPos", position);
                            inte.putExtra("partName", file_name);
                            inte.putExtra("partTitle", adapter.row[position].latinName);
                            Global.addMes("parts: "+Integer.toString(position));
                            startActivity(inte);
                        } else
                        {
                            // Without parts, the level position is used directly as the wordID
                            // that AdapterWords loads.
                            Intent inte = new Intent(MainApp.this, Page.class);
                            inte.putExtra("partTitle", adapter.row[position].latinName);
                            inte.putExtra("wordID", position);
                            startActivity(inte);
                        }
                    } catch (Exception e)
                    {
                        Global.addError("Error14: ", e);
                    }
                }
            });
        } catch (Exception e)
        {
            Global.addError("Error14: ", e);
        }
    }
}
