/*
 * Receives values from a Kotlin flow and writes them into the owning InterstitialAdManager. The
 * kind fixed at construction decides which manager field a value updates. Each emit returns
 * Unit.INSTANCE at once, so it never suspends.
 */
package ads.interstitial;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import logging.LogUtils;
import app.adconfig.AdJsonWrapper;
import app.adconfig.ConfigProvider;

import java.util.Map;

public final class ConfigCollector implements FlowCollector<Object> {
   /**
    * 0 stores a Boolean into disabled, 1 stores a String into loadingStyle, and any other value is
    * parsed as a JSON string.
    */
   public final int kind;
   public final InterstitialAdManager owner;

   public ConfigCollector(InterstitialAdManager manager, int kind) {
      this.kind = kind;
      this.owner = manager;
   }

   @Override
   public final Object emit(Object value, Continuation<? super Unit> continuation) {
      switch (this.kind) {
         case 0:
            {
               // Unboxing throws NullPointerException if a null is emitted, and a value of another
               // type throws ClassCastException.
               boolean flag = (Boolean)value;
               this.owner.disabled = flag;
               return Unit.INSTANCE;
            }
         case 1:
            {
               String style = (String)value;
               this.owner.loadingStyle = style;
               return Unit.INSTANCE;
            }
         default:
            {
               String json = (String)value;
               InterstitialAdManager manager = this.owner;
               LogUtils.logJoined("updateShowIntList: ", json, manager.logTag);
               // A null JSON string is only logged, and showEnabled keeps its old value.
               if (json != null) {
                  AdJsonWrapper wrapper = ConfigProvider.INSTANCE.getJson().decodeFromString(AdJsonWrapper.Companion.serializer(), json);
                  Map cacheList = (Map)wrapper.getIntCacheList();
                  StringBuilder message = new StringBuilder("list: ");
                  Map showList = (Map)wrapper.getIntShowList();
                  // The decoded show list replaces the manager's map as a whole rather than being
                  // merged into it.
                  manager.showEnabled = showList;
                  message.append(showList);
                  Log.d(manager.logTag, message.toString());
               }

               return Unit.INSTANCE;
            }
      }
   }
}
