package com.cmcm.support;

/**
 * The host's handle on the support client: init once, then report rows and events.
 */
public class KSupportClientWrap {
    private KSupportClient mClient = null;

    public void init(ISupportContext supportContext, ISupportCallback callback) {
        if (mClient == null) {
            mClient = new KSupportClient();
            mClient.init(supportContext, callback);
        }
    }

    public void report(String data, String tableName) {
        report(data, tableName, false);
    }

    /**
     * A forced row goes to the high priority (0) server and cache, any other to priority 1.
     */
    public void report(String data, String tableName, boolean force) {
        if (mClient != null) {
            mClient.report(data, tableName, force);
        }
    }

    public void reportEvent(int eventId, int value, String data) {
        if (mClient != null) {
            mClient.reportEvent(eventId, value, data);
        }
    }
}
