/*
 * Wraps one public UserJsonInfo; toString labels it jsonInfo rather than user.
 */
package com.syvonia.kulaidian.entity.user;

public class UserJson {
    public UserJsonInfo user;

    @Override
    public String toString() {
        return "UserJson{" +
                "jsonInfo=" + user +
                '}';
    }
}
