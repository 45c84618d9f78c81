package util

private val AD_UNIT_ID = Regex("^ca-app-pub-\\d{16}/\\d{10}$")

/** True for an AdMob ad unit id of the form ca-app-pub-<16 digits>/<10 digits>. */
fun String?.isValidAdUnitId(): Boolean = this != null && AD_UNIT_ID.matches(trim())
