/*
 * Holds the one shared Logger, named okio.Okio, that TimeoutSocketCloser writes its warnings to.
 */
package app.okio;

import java.util.logging.Logger;

public abstract class IoLog {
    public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
