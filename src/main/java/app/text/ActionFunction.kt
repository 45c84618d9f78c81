/*
 * Holds two function values: one ignores its list, the other throws NullPointerException.
 */
package app.text

object ActionFunction {
    val unitListAction: (List<*>) -> Unit = {}
    val throwingAction: (TextAction) -> Unit = { throw NullPointerException() }
}
