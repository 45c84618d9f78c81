package locator

/** Where the running mirroring parts find each other: the WebSocket server registers as frameSender. */
class ServiceRegistry {
    @Volatile
    var frameSender: Any? = null

    companion object {
        val instance = ServiceRegistry()
    }
}
