package app.dropout

import kotlinx.coroutines.CoroutineScope

/**
 * The job UserDropoutDetector starts on onStop: checkDropout after its 10 s wait. The second
 * argument is the decompiled continuation slot.
 */
class DropoutCheckCoroutine(
    private val detector: UserDropoutDetector,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        detector.checkDropout()
    }
}
