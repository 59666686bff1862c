/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package com.taltevia.soccer24.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.taltevia.soccer24.app.permission.C2D_MESSAGE";
    }
}
