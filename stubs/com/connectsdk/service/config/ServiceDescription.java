// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.config;

/** Identity of a discovered service. */
public class ServiceDescription {
    private final String uuid;
    private final String serviceID;
    private final String friendlyName;
    private final String modelName;
    private final int port;

    public ServiceDescription(String uuid, String serviceID, String friendlyName, String modelName, int port) {
        this.uuid = uuid;
        this.serviceID = serviceID;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.port = port;
    }

    public String getUUID() {
        return uuid;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public int getPort() {
        return port;
    }
}
