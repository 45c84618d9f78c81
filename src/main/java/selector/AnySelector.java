/*
 * Extends ThriftProtocol with argument 8 and holds a wildcard defaulting to "*".
 */
package selector;

import protocol.ThriftProtocol;

public final class AnySelector extends ThriftProtocol implements Selector {

    public String wildcard = "*";

    public AnySelector() {
        super(8);
    }

}
