/*
 * A proxy handler that writes the first call argument into MapStateHolder's private googleMap
 * field by reflection and records the view given at construction, held weakly.
 */
package app.monitor

import android.view.View
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import maps.MapStateHolder

class MapFieldHandler(val stateHolder: MapStateHolder, val view: Any?) : InvocationHandler {
    override fun invoke(proxy: Any?, calledMethod: Method?, args: Array<Any?>?): Any? {
        val holder = stateHolder
        val googleMap = args!![0]
        val googleMapField = MapStateHolder::class.java.getDeclaredField("googleMap")

        googleMapField.isAccessible = true
        googleMapField.set(holder, googleMap)

        // The view is null when the value given at construction is not a View.
        holder.viewRef = WeakReference(view as? View)

        return null
    }
}
