/*
 * Holds one value for Kotlin property delegation, letting subclasses veto a write in beforeChange
 * and react to it in afterChange; getValue returns whatever was last stored.
 */
package app.observable

import com.inmobi.media.za_2
import kotlin.reflect.KProperty

abstract class ObservableValue(value: za_2) {

    private var value: Any? = value

    abstract fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?)

    open fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean {
        return true
    }

    open fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        return value
    }

    open fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        val oldValue = this.value
        // A false result leaves the old value stored and skips afterChange.
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun toString(): String {
        return "ObservableProperty(value=$value)"
    }
}
