/*
 * Holds the standard Base64 alphabet as bytes, built once when the class loads; the static block
 * also encodes the URL-safe alphabet but keeps no reference to it.
 */
package app.okio;

import store.AdEventSink;

public abstract class Base64 {
    public static final byte[] BASE64_ENCODE_MAP;

    static {
        ImmutableBytes defaultBytes = ImmutableBytes.DEFAULT;
        BASE64_ENCODE_MAP = AdEventSink.encodeString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        AdEventSink.encodeString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
