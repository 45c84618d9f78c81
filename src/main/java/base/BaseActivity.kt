package base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's activities (LocaleAwareActivity applies the stored language on top). */
open class BaseActivity : AppCompatActivity()
