/*
 * Holds a session identifier as an immutable value compared by content.
 */
package app.session

data class SessionDetails(val sessionId: String)
