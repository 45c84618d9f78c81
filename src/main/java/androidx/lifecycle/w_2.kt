package androidx.lifecycle

import android.app.Activity
import android.os.Bundle

class w_2 : j_2() {
    /**
     * Runs for every created activity, passing it to Y_2.b.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Reading a0_2.b makes sure its static state is initialized first.
        a0_2.b
        Y_2.b(activity)
    }
}
