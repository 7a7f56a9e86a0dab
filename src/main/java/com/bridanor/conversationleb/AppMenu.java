/*
 * Menu built on AppLearnMenu that opens the SmartEducation about screen and hands close-all to the
 * running MainApp through Global.act.
 */
package com.bridanor.conversationleb;

import com.dalvevex.arbabout.ArbAbout;
import com.dalvevex.arbactivity.ArbCompatActivity;
import com.dalvevex.arblearn.AppLearnMenu;

public class AppMenu extends AppLearnMenu
{
    public AppMenu(ArbCompatActivity act)
    {
        super(act);
    }

    @Override
    public void showAbout()
    {
        new ArbAbout(Global.act, ArbAbout.TAboutInfo.SmartEducation);
    }

    @Override
    public void closeAll()
    {
        Global.act.closeAll();
    }
}
