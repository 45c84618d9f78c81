package helpers

import android.os.Bundle

/** A Bundle holding the one string [value] under [key]. */
fun createBundle(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
