package com.sollenor;

public class ModGameRules {

    /**
     * Called from the mod constructor; it registers no game rules, so the call currently has no
     * effect.
     */
    public static void init() {
        // Nothing to register.
    }
}
