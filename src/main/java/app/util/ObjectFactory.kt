/*
 * Holds a factory that builds a new DisconnectConfirmClickListener on every call.
 */
package app.util

val instance: Function0<Any> = object : Function0<Any> {
  override fun invoke(): Any {
    return DisconnectConfirmClickListener()
  }
}
