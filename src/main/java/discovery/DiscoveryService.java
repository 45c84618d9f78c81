/*
 * Base for a closeable discovery service that registers a ServiceListener under a string key.
 */
package discovery;

import java.io.Closeable;

public abstract class DiscoveryService implements Closeable {
    public abstract void addServiceListener(String str, ServiceListener serviceListener);
}
