// Stand-in: part of a small replacement for the embedded web server library of the web-mirroring
// service (not served by any registry), written from its callers in ServerServices on NanoHTTPD.
package h9

import android.content.res.AssetManager

/** What WebServerBuilder.build() gives: the settings the server thread is made from. */
class ServerRunner(
    val port: Int,
    val handlers: Map<String, RequestHandler>,
    val processor: AssetProcessor,
    val events: ServerEvents?
) {
    override fun toString() = "ServerRunner(port=$port, routes=${handlers.keys})"
}

class WebServerBuilder {
    private var assets: AssetManager? = null
    private var events: ServerEvents? = null
    private var port = 8080
    private val handlers = LinkedHashMap<String, RequestHandler>()

    fun assets(assets: AssetManager?) = apply { this.assets = assets }
    fun events(events: ServerEvents?) = apply { this.events = events }
    fun port(port: Int) = apply { this.port = port }
    fun route(name: String, handler: RequestHandler) = apply { handlers[name] = handler }
    fun build() = ServerRunner(port, handlers, AssetProcessor(assets), events)
}
