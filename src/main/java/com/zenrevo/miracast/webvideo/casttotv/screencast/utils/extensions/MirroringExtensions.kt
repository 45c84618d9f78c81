package com.zenrevo.miracast.webvideo.casttotv.screencast.utils.extensions

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.Toast
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** Shows text as a QR code in a dialog, for a second device to scan. */
fun Activity.generateQR(text: String) {
    val size = 512
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    for (x in 0 until size) for (y in 0 until size) {
        bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
    }
    val dialog = Dialog(this)
    dialog.setContentView(ImageView(this).apply { setImageBitmap(bitmap) })
    dialog.show()
}

/** Shares text through the app with package name pkg; appName names it when it is not installed. */
fun Activity.sendMessage(text: String, pkg: String, appName: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        setPackage(pkg)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, "$appName is not installed", Toast.LENGTH_SHORT).show()
    }
}
