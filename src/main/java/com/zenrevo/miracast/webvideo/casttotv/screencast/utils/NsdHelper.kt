/*
 * Runs network service discovery for the Google Cast service type through NsdManager and logs each
 * discovery event; nothing else acts on what is found. discoverServices and stopDiscovery share
 * the single discoveryListener. A stop call therefore belongs after a start on the same instance.
 * Starting twice without stopping hands NsdManager a listener it already holds.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NsdHelper(private val context: Context) {

    /**
     * Fetched once, when the helper is constructed, from the context passed in.
     */
    private var nsdManager: NsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager

    fun discoverServices() {
        // Results and failures arrive only through discoveryListener's callbacks.
        nsdManager.discoverServices("_googlecast._tcp", NsdManager.PROTOCOL_DNS_SD,discoveryListener)
        for (serviceType in serviceTypes) {
            CoroutineScope(Dispatchers.IO).launch {
                delay(5000)
            }
        }
    }

    fun stopDiscovery() {
        nsdManager.stopServiceDiscovery(discoveryListener)
    }
    /**
     * Logs the service type on found and lost events; the two failure callbacks log the NsdManager
     * error code.
     */
    private val discoveryListener = object : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(regType: String?) {
            Log.d(TAG, "Discovery started")
        }
        override fun onServiceFound(service: NsdServiceInfo?) {
            Log.d(TAG, "Service found: ${service?.serviceType}")
        }
        override fun onServiceLost(service: NsdServiceInfo?) {
            Log.d(TAG, "Service lost: ${service?.serviceType}")
        }
        override fun onDiscoveryStopped(serviceType: String?) {
            Log.d(TAG, "Discovery stopped")
        }
        override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {
            Log.e(TAG, "Discovery failed: Error $errorCode")
        }
        override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {
            Log.e(TAG, "Stop discovery failed: Error $errorCode")
        }
    }

    companion object {
        private const val TAG = "NsdHelper"
        private val serviceTypes = setOf(
            "_services._dns-sd._udp",
            "_workstation._tcp",
            "_companion-link._tcp",
            "_ssh._tcp",
            "_adisk._tcp",
            "_afpovertcp._tcp",
            "_device-info._tcp",
            "_googlecast._tcp",
            "_printer._tcp",
            "_ipp._tcp",
            "_http._tcp",
            "_smb._tcp",
            "_hap._tcp",
            "_coap._tcp"
        )
    }
}
