package com.pelveren.lercenker;

import java.security.Permission;

/**
 * Runs app code that may end the process (System.exit) and reports the exit status instead of
 * letting the test JVM die.
 */
public final class ProcessExit extends SecurityException {
    public final int status;

    private ProcessExit(int status) {
        super("System.exit(" + status + ")");
        this.status = status;
    }

    /** Returns the status the action exited with, or null if it returned normally. */
    @SuppressWarnings("removal")
    public static Integer trap(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessExit(status);
            }
        });
        try {
            action.run();
            return null;
        } catch (ProcessExit exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
