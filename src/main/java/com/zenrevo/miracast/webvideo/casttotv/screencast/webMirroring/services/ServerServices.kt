/*
 * Hosts the two servers behind web mirroring: an HTTP server that serves the app's assets on port
 * 8123 plus a wsinfo route, and a WebSocket server listening on config.wsPort on all network
 * interfaces. Bound clients reach it through ServerBinder. onCreate must run before
 * createWebServer, because it supplies the AssetManager the web server reads from; stopWsServer
 * shuts both servers down and reports the outcome through the WebSocket callback.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services

import a8.ServerConfig
import android.app.Service
import android.content.Intent
import android.content.res.AssetManager
import android.os.IBinder
import android.util.Log
import b8.RxBus
import c8.WsInfoHandler
import d8.MirrorSocketServer
import mirror.ServerBinder
import mirror.WsServerCallback
import h9.ServerEvents
import h9.ServerHolder
import h9.ServerThread
import h9.WebServerBuilder
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.net.InetSocketAddress

class ServerServices : Service() {
    private val config: ServerConfig
    private val disposables = CompositeDisposable()
    var webServer: ServerHolder? = null
    var wsServer: MirrorSocketServer? = null
    var assetManager: AssetManager? = null
    var serverCallback: WsServerCallback? = null

    init {
        config = ServerConfig()
        config.wsPort = WsInfoHandler.WS_PORT
        config.httpPort = (8123)
    }

    fun createWebServer() {
        val events = object : ServerEvents {}
        val builder = WebServerBuilder()
        builder.assets(assetManager).events(events).port(config.httpPort)
            .route("wsinfo", WsInfoHandler())
        val serverRunner = builder.build()
        Log.d("ZenreVo", "init:web server $serverRunner")
        webServer = ServerHolder(
            serverRunner.port,
            serverRunner.handlers,
            serverRunner.processor,
            serverRunner.events
        )
        // The port is then announced with a global broadcast: action "screenshare", extra
        // andServerPort = "8123" as a String.
        val intent = Intent("screenshare")
        intent.putExtra("andServerPort", config.httpPort.toString())
        sendBroadcast(intent)
    }

    fun createWsServer() {
        val socket = InetSocketAddress("0.0.0.0", config.wsPort)
        wsServer = MirrorSocketServer(socket)
        wsServer!!.sockets = ArrayList()
        wsServer!!.callback = WsServerCallback(this, 18)
    }

    fun stopWsServer() {
        if (webServer != null) {
            // The HTTP thread is stopped only when it exists and is still running, so a second
            // call does not stop it twice.
            val httpRunner = webServer!!.thread as ServerThread?
            if (httpRunner != null && httpRunner.isRunning) {
                httpRunner.stopServer()
            }
        }
        // stop server
        if (wsServer != null) {
            try {
                // On a clean stop the callback's run() is invoked and the method returns; an
                // IOException or InterruptedException instead triggers notifyState(2) on the same
                // callback.
                wsServer!!.stop()
                onStop()
                return
            } catch (e: IOException) {
                e.printStackTrace()
                Log.i("zenreVo", "stopWsWithException: " + e.message)

                onWsException()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                Log.i("zenreVo", "stopWsWithException: " + e.message)

                onWsException()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return ServerBinder(this)
    }

    private fun onWsException() {
        wsServer!!.callback.notifyState(2)
    }

    private fun onStop() {
        wsServer!!.callback.run()
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("zenreVo", "onCreate: server Services")
        // Every bus event is filtered to OcclusionToken, and matching events are only logged; the
        // subscription is kept in disposables so onDestroy can cancel it.
        val eventDisposable = RxBus.instance.bus
            .filter { event -> event is OcclusionToken }
            .map { event -> event as OcclusionToken }
            .subscribeOn(Schedulers.io())
            .subscribe { token: OcclusionToken ->
                Log.d("zenreVo", "onCreate:  occLusion")
            }
        disposables.add(eventDisposable)
        assetManager = assets
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
