// Stand-in for Umeng's UMConfigure (not served): does nothing.
package com.umeng.commonsdk;

public class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
    }
}
