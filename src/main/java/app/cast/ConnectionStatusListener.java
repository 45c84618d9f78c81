/*
 * Callback that receives the current connection state as one boolean.
 */
package app.cast;

public interface ConnectionStatusListener {
    void updateConnectionStatus(boolean isConnected);
}
