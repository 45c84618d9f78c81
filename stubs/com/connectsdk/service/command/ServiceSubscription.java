// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.command;

/** Handle of a subscription; after unsubscribe() its listener gets no more events. */
public interface ServiceSubscription<T> {
    void unsubscribe();
}
