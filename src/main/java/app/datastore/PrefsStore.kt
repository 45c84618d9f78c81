/*
 * Builds a data store through c_2.G, passing a kind-0 StoreLambda as its migration callback, and
 * exposes edit and read calls that both run inside x_2.y. Edit wraps the callback and hands it to
 * the store. A per-thread flag set around each edit rejects nested edits made on the same thread.
 */
package app.datastore

import L9.j_2
import android.content.Context
import ca.i_2
import com.bumptech.glide.c_2
import ha.x_2
import ka.J_2
import kotlin.jvm.internal.q_2
import o1.h_2

class PrefsStore(
  context: Context,
  name: String,
) {
  val storeName: String
  /**
   * True only while an edit runs on this thread; an unset value reads as null and passes the
   * nested-edit check.
   */
  val editing: ThreadLocal<Boolean>
  val dataStore: h_2

  init {
    this.storeName = name
    editing = ThreadLocal()
    dataStore = c_2.G(name, StoreLambda(0, this), 10).a(context, delegatedProperties[0]) as h_2
  }

  fun edit(cb: (Any?) -> Unit) {
    x_2.y(j_2.a) {
      // Nested edits on the same thread are rejected
      if (editing.get() == true) {
        throw IllegalStateException(
          "Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. "
        )
      }
      editing.set(true)

      try {
        dataStore.a(s1.h_2({ cb(it) }, null))
      } finally {
        // Cleared in finally, so an exception in the callback cannot leave this thread stuck
        // rejecting every later edit.
        editing.set(false)
      }
    }
  }

  fun read(): Map<*, *> =
    x_2.y(j_2.a) {
      (J_2.m(dataStore.getData()) as s1.a_2?)?.a() ?: I9.u_2.a
    }

  companion object {
    val delegatedProperties: Array<i_2> = arrayOf(q_2(PrefsStore::class.java))
  }
}
