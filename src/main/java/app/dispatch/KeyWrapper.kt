/*
 * Wraps a StateKey so that equality and hashing follow the key alone.
 */
package app.dispatch

class KeyWrapper(val key: StateKey) {
    override fun equals(other: Any?): Boolean = other is KeyWrapper && key == other.key

    override fun hashCode(): Int = key.hashCode() * 31
}
