/*
 * Handles Dexter single-permission results: a grant leads to no action here, and when Dexter asks
 * for a rationale the request continues without showing the user any explanation.
 */
package app.homeads

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

internal class DexterPermissionListener : PermissionListener {
    override fun onPermissionGranted(permissionGrantedResponse: PermissionGrantedResponse) {}
    override fun onPermissionDenied(permissionDeniedResponse: PermissionDeniedResponse) {
        permissionDeniedResponse.isPermanentlyDenied
    }

    override fun onPermissionRationaleShouldBeShown(
        permissionRequest: PermissionRequest,
        permissionToken: PermissionToken
    ) {
        // Resumes the pending request, so the system permission prompt appears without any custom
        // rationale screen.
        permissionToken.continuePermissionRequest()
    }
}
