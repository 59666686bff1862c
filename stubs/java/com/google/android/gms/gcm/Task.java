/* Stand-in for Google Play services' Task: the service and tag of a scheduled task. */
package com.google.android.gms.gcm;

public abstract class Task {

    private final String serviceName;
    private final String tag;

    Task(String serviceName, String tag) {
        this.serviceName = serviceName;
        this.tag = tag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return tag;
    }
}
