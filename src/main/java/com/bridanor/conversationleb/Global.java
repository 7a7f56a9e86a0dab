/*
 * Shared statics: the running MainApp, the target language code, and the pass string AdapterWords
 * gives ArbAES.decryptArray.
 */
package com.bridanor.conversationleb;

import com.dalvevex.arblearn.ArbLearnGlobal;

public class Global extends ArbLearnGlobal
{
    public static MainApp act;
    public static String language01="";

    public static final String keyPass = "!O*33K7479io";
}
