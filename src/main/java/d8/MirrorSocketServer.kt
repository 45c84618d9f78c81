/*
 * Serves web mirroring over WebSocket. Viewers join sockets when they open a connection and leave
 * it when they close. Once started, the server registers itself in ServiceRegistry as the frame
 * sender, so each send pushes one text frame to every viewer connected at that moment. Messages
 * from viewers are ignored, and errors are only logged.
 */
package d8

import android.util.Log
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import locator.ServiceRegistry
import mirror.WsServerCallback
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import stream.FrameSender

/**
 * The web-mirroring WebSocket server: keeps the connected viewers in sockets and, once started,
 * is the frame sender that pushes each encoded screen frame to all of them.
 */
class MirrorSocketServer(address: InetSocketAddress) : WebSocketServer(address), FrameSender {
    var sockets: ArrayList<WebSocket> = ArrayList()
    lateinit var callback: WsServerCallback

    /**
     * Sets SO_REUSEADDR, so a restarted server can bind its port while the previous socket still
     * lingers.
     */
    init {
        isReuseAddr = true
    }

    override fun onStart() {
        Log.d("zenreVo", "ws server started on $port")
        ServiceRegistry.instance.frameSender = this
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        synchronized(sockets) { sockets.add(conn) }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        synchronized(sockets) { sockets.remove(conn) }
    }

    override fun onMessage(conn: WebSocket, message: String?) {}

    override fun onMessage(conn: WebSocket, message: ByteBuffer?) {}

    override fun onError(conn: WebSocket?, ex: Exception) {
        Log.e("zenreVo", "ws server error", ex)
    }

    override fun send(frame: String?) {
        if (frame == null) return
        // Broadcasts to a copy taken under the lock, so viewers joining or leaving during a send
        // cannot disturb the iteration.
        broadcast(frame, synchronized(sockets) { ArrayList(sockets) })
    }
}
