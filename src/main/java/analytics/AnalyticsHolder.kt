/*
 * Lazily builds one FirebaseAnalytics instance and returns that same instance on every later call.
 */
package analytics

import b6.f_2
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsHolder {
    private val lock = Any()

    @Volatile
    private var instance: FirebaseAnalytics? = null

    fun getAnalytics(): FirebaseAnalytics {
        if (instance == null) {
            synchronized(lock) {
                // Checked again under the lock because another thread may have set it while this
                // one waited.
                if (instance == null) {
                    val firebaseApp = f_2.b()
                    firebaseApp.a()
                    instance = FirebaseAnalytics.getInstance(firebaseApp.a)
                }
            }
        }
        return instance!!
    }
}
