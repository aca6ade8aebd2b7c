/*
 * Empty subclass that uses MeizuPushReceiver's push handling unchanged.
 */
package com.syvonia.kulaidian;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {
}
