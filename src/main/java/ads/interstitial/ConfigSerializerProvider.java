/*
 * Hands out the shared InterstitialAdTagConfigSerializer instance as a SerializerProvider.
 */
package ads.interstitial;

import serial.SerializerProvider;

public final class ConfigSerializerProvider {
   public final SerializerProvider serializer() {
      return InterstitialAdTagConfigSerializer.INSTANCE;
   }
}
