/*
 * Serves files from the external storage root over HTTP on port 8080 from an IntentService,
 * binding the server to the address held in MainActivity.ipAddress. Each new start stops any
 * running server in onStart, and onDestroy stops it again when the service ends. findIPAddress
 * turns the Wi-Fi address into dotted text for the startup log.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Environment
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import io.github.pelnovik.tinyhttpd.nanohttpd.webserver.SimpleWebServer
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

class WebService : IntentService("blank") {
    private val TAG = "WebService"
    var ssid: String = ""

    override fun onDestroy() {
        SimpleWebServer.stopServer()
        Log.d(TAG, "Service destroyed")
        super.onDestroy()
    }

    /**
     * Runs on the IntentService worker thread; an exception from starting the server is logged,
     * not rethrown.
     */
    override fun onHandleIntent(arg0: Intent?) {
        try {
            SimpleWebServer.runServer(
                arrayOf(
                    "-h",
                    MainActivity.ipAddress,
                    "-p 8080",
                    "-d",
                    Environment.getExternalStorageDirectory().absolutePath
                )
            )
            Log.d(
                "HostServer",
                "Service Started on " + findIPAddress(applicationContext) + ":8080"
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error: " + e.message, e)
        }
    }

    /**
     * Stops the server before super.onStart queues the intent for onHandleIntent.
     */
    override fun onStart(intent: Intent?, startId: Int) {
        SimpleWebServer.stopServer()
        super.onStart(intent, startId)
    }

    companion object {
        @JvmField
        var SERVER_PORT: Int = 8080
        @JvmField
        var ROOT_DIR: String = "."

        @JvmStatic
        fun findIPAddress(context: Context): String? {
            val wifiManager =
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            try {
                if (wifiManager.connectionInfo != null) {
                    val wifiInfo = wifiManager.connectionInfo
                    val ipAddress = wifiInfo.ipAddress
                    val ip = InetAddress.getByAddress(
                        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ipAddress)
                            .array()
                    ).hostAddress
                    return ip
                } else {
                    return null
                }
            } catch (ex: Exception) {
                Log.e(
                    WebService::class.java.getName(),
                    "Error finding IpAddress: " + ex.message,
                    ex
                )
            }
            // Reached only after an exception; a null return also comes from missing connection
            // info.
            return null
        }
    }
}
