package c8

import fi.iki.elonen.NanoHTTPD
import h9.RequestHandler

/** The "wsinfo" route: tells the viewer page the port of the frames' WebSocket server. */
class WsInfoHandler : RequestHandler {
    override fun handle(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response =
        NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", "{\"wsPort\":$WS_PORT}")

    companion object {
        const val WS_PORT = 8012
    }
}
