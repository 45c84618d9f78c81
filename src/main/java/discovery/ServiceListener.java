/*
 * Callbacks for a service being added, removed and resolved, each receiving a ServiceEvent.
 */
package discovery;

import java.util.EventListener;

public interface ServiceListener extends EventListener {
    void serviceAdded(ServiceEvent serviceEvent);

    void serviceRemoved(ServiceEvent serviceEvent);

    void serviceResolved(ServiceEvent serviceEvent);
}
