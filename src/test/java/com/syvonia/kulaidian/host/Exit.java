package com.syvonia.kulaidian.host;

import java.security.Permission;

/** The app's System.exit, which would end the host's JVM: thrown at the caller instead while caught. */
public final class Exit extends SecurityException {
    public final int status;

    private Exit(int status) {
        this.status = status;
    }

    /** Makes System.exit throw an Exit; returns the security manager that was in force. */
    public static SecurityManager catchExits() {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        return before;
    }
}
