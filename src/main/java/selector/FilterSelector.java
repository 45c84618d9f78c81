/*
 * Extends ThriftProtocol with a caller-supplied int and holds a mutable pattern string.
 */
package selector;

import protocol.ThriftProtocol;

public final class FilterSelector extends ThriftProtocol implements SelectorSpec {

    public String pattern;

    public FilterSelector(int i) {
        super(i);
    }

}
