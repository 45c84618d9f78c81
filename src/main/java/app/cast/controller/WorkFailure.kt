package app.cast.controller

/**
 * Failure result holding a code and logs.
 */
data class Failure(
    val code: androidx.work.n_2?,
    val logs: String,
)
