/*
 * Holds the same createSegment function reference under another property name.
 */
package app.sync

object SemaphoreSegmentCreatorCopy {

    val CREATE_SEGMENT_COPY: (Long, SemaphoreSegment) -> SemaphoreSegment = ::createSegment
}
