package app.thrift.discovery;

/**
 * A callback registered with the discovery filter registry (InterstitialAdStore.addFilter/removeFilter),
 * which only keeps it in its per-filter lists.
 */
public interface DeviceCallback {
}
