/*
 * Hands h the AdCache flow for the screen id, together with an EmulatedPause built from both
 * callbacks.
 */
package app.onboarding

import app.appopen.AdCache
import ka.h

internal class OnboardingLoadTask(
    private val screenId: String,
    private val successAction: () -> Unit,
    private val failureAction: () -> Unit
) {

    suspend fun load() {
        AdCache.getFlowForTag(screenId).h(EmulatedPause(screenId, successAction, failureAction))
    }
}
