/*
 * Three distinct AbstractSerializer instances, created when the class loads and exposed as
 * constants so callers share them.
 */
package ads.interstitial;

import base.AbstractSerializer;

public final class SharedInstances extends AbstractSerializer {
   public static final SharedInstances PRIMARY = new SharedInstances();
   public static final SharedInstances SECONDARY = new SharedInstances();
   public static final SharedInstances TERTIARY = new SharedInstances();
}
