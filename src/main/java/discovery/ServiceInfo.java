/*
 * Abstract view of a discovered service, giving its name, qualified name, type, key, description,
 * text record bytes, and IPv4 and IPv6 address arrays. It also holds a shared zero-length byte
 * array constant.
 */
package discovery;

import java.net.Inet4Address;
import java.net.Inet6Address;

public abstract class ServiceInfo implements Cloneable {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public abstract String getDescription();

    public abstract Inet4Address[] getInet4Addresses();

    public abstract Inet6Address[] getInet6Addresses();

    public abstract String getKey();

    public abstract String getName();

    public abstract String getQualifiedName();

    public abstract byte[] getTextBytes();

    public abstract String getType();

    public abstract boolean hasProperties();
}
