package ads.interstitial;

import android.util.Log;

import core.VoidResult;
import coroutine.SuspendHandle;
import flow.ValueCollector;
import json.JsonFactory;
import logging.LogUtils;
import app.adconfig.AdJsonWrapper;
import serial.SerializerProvider;

import java.util.Map;

/**
 * The kind chooses which manager setting a value updates: 0 a Boolean flag, 1 a String style, and
 * anything else a JSON config string.
 */
public final class ConfigCollector implements ValueCollector {
   public final int kind;
   public final InterstitialAdManager owner;

   public ConfigCollector(InterstitialAdManager manager, int kind) {
      this.kind = kind;
      this.owner = manager;
   }

   @Override
   public final Object emit(Object value, SuspendHandle continuation) {
      switch (this.kind) {
         case 0:
            {
               // Unboxing a null Boolean here throws NullPointerException.
               boolean flag = (Boolean)value;
               this.owner.disabled = flag;
               return VoidResult.INSTANCE;
            }
         case 1:
            {
               String style = (String)value;
               this.owner.loadingStyle = style;
               return VoidResult.INSTANCE;
            }
         default:
            {
               String json = (String)value;
               InterstitialAdManager manager = this.owner;
               // The raw value is logged before the null check, so null values are logged too.
               LogUtils.logJoined("updateShowIntList: ", json, manager.logTag);
               // A null string leaves showEnabled unchanged.
               if (json != null) {
                  AdJsonWrapper wrapper = (AdJsonWrapper)JsonFactory.create(new JsonSetup(0)).decode(json, (SerializerProvider)AdJsonWrapper.Companion.serializer());
                  Map cacheList = (Map)wrapper.intCacheList;
                  StringBuilder message = new StringBuilder("list: ");
                  Map showList = (Map)wrapper.intShowList;
                  // The decoded map replaces showEnabled wholesale instead of being merged into
                  // it.
                  manager.showEnabled = showList;
                  message.append(showList);
                  Log.d(manager.logTag, message.toString());
               }

               return VoidResult.INSTANCE;
            }
      }
   }
}
