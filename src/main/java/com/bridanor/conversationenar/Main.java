/*
 * Activity for this package; all behaviour is inherited unchanged from MainApp.
 */
package com.bridanor.conversationenar;

import com.bridanor.conversationleb.MainApp;

public class Main extends MainApp
{
}
