/*
 * Two static slots for sharing discovery state across threads: an AtomicReference and a volatile
 * field, both holding null at first.
 */
package discovery;

import C9.L_2;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DiscoveryHolder {
    public static final AtomicReference sharedReference = new AtomicReference<>();
    public static volatile L_2 sharedInstance;
}
