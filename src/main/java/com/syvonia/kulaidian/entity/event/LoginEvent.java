/*
 * Event carrying an int login state matching the constants 1 to 4 below; only the constructor sets
 * it.
 */
package com.syvonia.kulaidian.entity.event;

public class LoginEvent {

    private int loginState;

    public static final int LOGIN  = 1;

    public static final int MODIFIED = 2;

    public static final int SYNC_DATA = 3;

    public static final int LOGOUT = 4;

    public LoginEvent(int loginState) {
        this.loginState = loginState;
    }

    public int getLoginState() {
        return loginState;
    }

}
