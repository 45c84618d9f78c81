/*
 * Exposes AdSerializer.INSTANCE through a single serializer accessor.
 */
package ads.collapsible;

public final class SerializerHolder {
    public final serialization.SerializerProvider serializer() {
        return AdSerializer.INSTANCE;
    }
}
