package a8

/** The web-mirroring servers' ports: the viewer page over HTTP and the frames over WebSocket. */
class ServerConfig {
    var wsPort: Int = 0
    var httpPort: Int = 0
}
