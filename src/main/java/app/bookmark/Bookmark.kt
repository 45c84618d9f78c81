/*
 * Immutable holder pairing a bookmark's title and URL with its position.
 */
package app.bookmark

class Bookmark(
  val position: Int,
  val title: String,
  val url: String,
)
