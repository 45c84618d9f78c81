/*
 * Wraps a BooleanCallback as an Observer that passes each changed value on to it. It also acts as
 * a FunctionAdapter whose delegate is that callback, so equality and hashing go by the callback
 * alone.
 */
package app.gallery

import app.dispatch.SwitchCallback
import listeners.DeviceListenerCallback
import functions.BooleanCallback
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: BooleanCallback,
    private val type: Int
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = when(type) {
        0 -> function as Function<*>
        in 1..4 -> function as SwitchCallback
        else -> function as DeviceListenerCallback
    }

    /**
     * All three branches run the same test, so type plays no part: two wrappers around the same
     * callback are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean = when (type) {
        0 -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        in 1..4 -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        else -> other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = when (type) {
        0 -> function.hashCode()
        in 1..4 -> function.hashCode()
        else -> function.hashCode()
    }

    /**
     * Type 0 calls the callback as it is, while types 1 to 4 and every other value cast it first,
     * so a callback of another kind throws ClassCastException here.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> function.invoke(value)
            in 1..4 -> (function as SwitchCallback).invoke(value)
            else -> (function as DeviceListenerCallback).invoke(value)
        }
    }
}
