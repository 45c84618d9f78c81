/*
 * A dynamic-proxy handler. Whatever method is called on the proxy, it writes the first argument
 * into MapStateHolder's private googleMap field by reflection. It then stores a weak reference to
 * the View obtained by invoking the stored method on the target. Every kind value takes the same
 * steps and returns null.
 */
package app.monitor

import android.view.View
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import maps.MapStateHolder

class MapCallbackHandler(
    val stateHolder: MapStateHolder,
    val method: Method,
    val target: Any?,
    val kind: Int
) : InvocationHandler {

    override fun invoke(proxy: Any?, calledMethod: Method?, args: Array<Any?>?): Any? {
        when (kind) {
            0 -> {
                val holder = stateHolder
                // The proxied call must pass at least one argument; a call with no argument array
                // fails on the !!.
                val googleMap = args!![0]

                val googleMapField = MapStateHolder::class.java.getDeclaredField("googleMap")
                googleMapField.isAccessible = true
                googleMapField.set(holder, googleMap)

                // The as? cast gives a null reference when the method returns something other than
                // a View. The weak reference lets the view be collected while the holder lives.
                holder.viewRef = WeakReference(method.invoke(target) as? View)

                return null
            }
            else -> {
                val holder = stateHolder
                val googleMap = args!![0]

                val googleMapField = MapStateHolder::class.java.getDeclaredField("googleMap")
                googleMapField.isAccessible = true
                googleMapField.set(holder, googleMap)
                holder.viewRef = WeakReference(this.method.invoke(this.target) as? View)

                return null
            }
        }
    }
}
