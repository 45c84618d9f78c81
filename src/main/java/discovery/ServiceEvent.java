/*
 * Event base class that records its source object through EventObject and can be cloned.
 */
package discovery;

import java.util.EventObject;

public abstract class ServiceEvent extends EventObject implements Cloneable {
    public ServiceEvent(Object obj) {
        super(obj);
    }
}
