/*
 * A single function object whose kind picks its behaviour. Kind 0 turns a Context into the
 * migration list for the PrefsStore that owns it. Any other kind stores its input in an ObjectRef
 * and returns Unit.
 */
package app.datastore

import a6.a_2
import android.content.Context
import kotlin.jvm.internal.Ref
import q1.b_2
import q1.c_2
import r1.i_2
import r1.j_2
import r1.k_2
import wa.m_2

class StoreLambda(
  private val kind: Int,
  private val owner: Any,
) : (Any?) -> Any? {
  override fun invoke(input: Any?): Any? {
    when (kind) {
      0 -> {
        val context = input as Context
        val store = owner as PrefsStore
        // Migration list that moves the keys of the SharedPreferences file named like the store
        val sharedPreferencesName = store.storeName
        val keysToMigrate = k_2.a
        return a_2.E(
          b_2(context, sharedPreferencesName, c_2.a, j_2(keysToMigrate, null), i_2(3, null)),
        )
      }
      else -> {
        val value = input as m_2
        val ref = owner as Ref.ObjectRef<Any?>
        // The caller holding the same ref reads the value once invoke returns.
        ref.element = value
        return Unit
      }
    }
  }
}
