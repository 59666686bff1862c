/*
 * Shared string keys: one local broadcast action and the preference flags for a sent token and the
 * global-topic subscription.
 */
package com.taltevia.soccer24.app.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_GCM_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTERED_GLOBAL = "register_global";

}
