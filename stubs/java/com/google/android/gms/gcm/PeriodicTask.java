/* Stand-in for Google Play services' PeriodicTask: keeps the period and flex, in seconds, for reading back. */
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {

    private final long period;
    private final long flex;

    private PeriodicTask(Builder builder) {
        super(builder.serviceName, builder.tag);
        this.period = builder.period;
        this.flex = builder.flex;
    }

    public long getPeriod() {
        return period;
    }

    public long getFlex() {
        return flex;
    }

    /** The persisted, network, charging and update-current settings are taken and not kept. */
    public static class Builder {

        private String serviceName;
        private String tag;
        private long period;
        private long flex;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.serviceName = service.getName();
            return this;
        }

        public Builder setPeriod(long period) {
            this.period = period;
            return this;
        }

        public Builder setFlex(long flex) {
            this.flex = flex;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPersisted(boolean isPersisted) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        /**
         * Checks nothing in this stub; the real builder throws IllegalArgumentException when the
         * service, tag or period has not been set.
         */
        public PeriodicTask build() {
            return new PeriodicTask(this);
        }
    }
}
