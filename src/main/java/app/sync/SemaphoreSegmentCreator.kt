/*
 * Exposes createSegment as a (Long, SemaphoreSegment) -> SemaphoreSegment function value.
 */
package app.sync

object SemaphoreSegmentCreator {

    val CREATE_SEGMENT: (Long, SemaphoreSegment) -> SemaphoreSegment = ::createSegment
}
