/*
 * Reads the JVM default locale's language and default time zone ID anew on each access.
 */
package app.locale

import java.util.Locale
import java.util.TimeZone

class SystemLocaleProvider : LocaleProvider {

    override val language: String
        get() = Locale.getDefault().language

    override val timeZoneId: String
        get() = TimeZone.getDefault().id
}
