/*
 * Timeout bound to one socket: when the watchdog fires it, cancel closes the socket, which makes
 * reads or writes blocked on that socket fail. newTimeoutException builds the
 * SocketTimeoutException a caller can throw instead, keeping any original exception as its cause.
 */
package app.okio;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import app.parcel.LazyFactory;

public final class TimeoutSocketCloser extends WatchdogTimeout {
    public final Socket socket;

    public TimeoutSocketCloser(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final void cancel() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (Exception e) {
            IoLog.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // An AssertionError is swallowed only when LazyFactory.isIgnorableError accepts it;
            // any other is rethrown, so real assertion failures still surface.
            if (!LazyFactory.isIgnorableError(e)) {
                throw e;
            }
            IoLog.LOGGER.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }

    public final IOException newTimeoutException(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // A null argument gives a plain timeout exception with no cause attached.
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }
}
