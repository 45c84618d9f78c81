/*
 * Static helpers for the runtime permissions the app uses. They map a media category to the
 * storage permissions for the running Android version, check whether those are granted, check
 * whether location services are on, and request location permission. getPermission and
 * isStoragePermissionGranted match paths the same way, so the list one returns is what the other
 * checks.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import prefs.AppPreferences

class PermissionUtil {
    companion object {
        /**
         * On API 33 and up each path maps to one media permission: "videos" to video, "photos" to
         * images, and any other string, empty included, to audio. Below 33 the path is ignored and
         * both legacy storage permissions are returned. Each call builds a new list.
         */
        fun getPermission(path: String): MutableList<String> {
            val permission: MutableList<String>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (path == "videos") {
                    permission = mutableListOf(
                        android.Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else if (path == "photos") {
                    permission = mutableListOf(android.Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    permission = mutableListOf(android.Manifest.permission.READ_MEDIA_AUDIO)
                }
            } else {
                permission = mutableListOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
            return permission
        }

        fun isLocationEnabled(context: Context): Boolean {
            // Every call, whatever the result, stores "firsttime" as true; apply writes it
            // asynchronously.
            AppPreferences.sharedPreferences.edit().putBoolean("firsttime", true).apply()
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // API 28 and up read the single location switch; older versions count location as on
            // when either the network or the GPS provider is enabled.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                locationManager.isLocationEnabled
            } else {
                locationManager.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                ) || locationManager.isProviderEnabled(
                    LocationManager.GPS_PROVIDER
                )
            }
        }

        fun isStoragePermissionGranted(context: Context, path: String): Boolean {
            // Below API 33 both read and write storage must be granted for a true result.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (path == "videos") {
                    androidx.core.content.ContextCompat.checkSelfPermission(
                        context,
                        android.Manifest.permission.READ_MEDIA_VIDEO
                    ) == PackageManager.PERMISSION_GRANTED
                } else if (path == "photos") {
                    androidx.core.content.ContextCompat.checkSelfPermission(
                        context,
                        android.Manifest.permission.READ_MEDIA_IMAGES
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    androidx.core.content.ContextCompat.checkSelfPermission(
                        context,
                        android.Manifest.permission.READ_MEDIA_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                }
            } else {
                androidx.core.content.ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        fun requestLocationPermission(activity: Activity) {
            // Request code 1 comes back in the activity's onRequestPermissionsResult; this call
            // returns without waiting for the user.
            androidx.core.app.ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ),
                1
            )
        }
    }
}
