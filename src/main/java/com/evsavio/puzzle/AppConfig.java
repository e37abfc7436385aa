package com.evsavio.puzzle;

/**
 * Build flags. This is the free build, so the premium blockers stay in force.
 */
public class AppConfig {

    public static boolean isExtraBuild() {
        return false;
    }
}
