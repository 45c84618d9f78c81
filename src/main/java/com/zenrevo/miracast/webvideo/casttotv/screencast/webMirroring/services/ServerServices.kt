package com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services

import B3.RetryPolicy
import Ya.ViewBindings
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
import h9.ServerHolder
import h9.ServerThread
import h9.WebServerBuilder
import app.occlusion.OcclusionConfigHandler
import java.io.IOException
import java.net.InetSocketAddress
import m9.DisposableGroup
import y9.EmulatedPause
import z9.EventProcessor

class ServerServices : Service() {
    private val config: ServerConfig
    private val disposables: DisposableGroup = DisposableGroup(0)
    private var server: ServerHolder? = null
    var webSocketServer: MirrorSocketServer? = null
    var assetManager: AssetManager? = null
    var serverCallback: RetryPolicy? = null

    init {
        ViewBindings.initialize()
        config = ServerConfig()
        config.wsPort = (8012)
        config.httpPort = (8123)
    }

    fun startWebServer() {
        val c = OcclusionConfigHandler(this)
        val builder = WebServerBuilder()
        builder.procm(assetManager).webroot(c).port(config.httpPort)
            .wsHandler("wsinfo", WsInfoHandler())
        val serverRunner = builder.build()
        Log.d("ZenreVo", "init:web server $serverRunner")
        server = ServerHolder(
            serverRunner.port,
            serverRunner.handlers,
            serverRunner.processor,
            serverRunner.webroot
        )
        val intent = Intent("screenshare")
        intent.putExtra("andServerPort", config.httpPort.toString())
        sendBroadcast(intent)
    }

    fun startWsServer() {
        val socket = InetSocketAddress("0.0.0.0", config.wsPort)
        webSocketServer = MirrorSocketServer(socket)
        webSocketServer!!.sockets = ArrayList()
        webSocketServer!!.callback = RetryPolicy(this, 18)
    }

    fun stopWsServer() {
        if (server != null) {
            val httpRunner = server!!.serverThread as ServerThread?
            if (httpRunner != null && httpRunner.isRunning) {
                httpRunner.stopServer()
            }
        }
        // stop server
        if (webSocketServer != null) {
            try {
                webSocketServer!!.stop()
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
        webSocketServer!!.callback.notifyState(2)
    }

    private fun onStop() {
        webSocketServer!!.callback.run()
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("zenreVo", "onCreate: server Services")
        val eventDisposable = (RxBus.instance.bus as EventProcessor)
            .filter { event -> event is OcclusionToken }
            .map { event -> event as OcclusionToken }
            .subscribeOn(EmulatedPause.io)
            .subscribe { token: OcclusionToken ->
                Log.d("zenreVo", "onCreate:  occLusion")
            }
        disposables.add(eventDisposable)
        assetManager = assets
    }
}
