// Stand-in: part of a small replacement for the embedded web server library of the web-mirroring
// service (not served by any registry), written from its callers in ServerServices on NanoHTTPD.
package h9

import fi.iki.elonen.NanoHTTPD

/** Answers the requests of one named route (e.g. "wsinfo" at /wsinfo). */
interface RequestHandler {
    fun handle(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response
}
