/*
 * Keeps the scanner screen's message and allow-camera button in step with the camera permission.
 * checkCameraPermission runs when the view is created and on each button press, and it shows the
 * scanner, opens the app's settings page or requests the permission; both result callbacks end in
 * showScanner.
 */
package com.welnobex.wallet.ui.qrCodeScanner.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.welnobex.wallet.R

/**
 * Request code for the settings page, matched in onActivityResult.
 */
const val REQUEST_CODE = 100

/**
 * Request code for the permission dialog, matched in onRequestPermissionsResult.
 */
const val REQUEST_CAMERA_PERMISSION = 201

/**
 * The wallet's QR code scanner. It needs the camera, so it asks for it first; a refusal is recorded
 * (PermissionUtils) so that a later "don't ask again" is told apart, and then the app's settings are
 * opened instead of asking.
 */
class QRCodeScannerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_qr_code_scanner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.qrScannerAllowCameraButton).setOnClickListener { checkCameraPermission() }
        checkCameraPermission()
    }

    private fun checkCameraPermission() {
        when {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED -> showScanner(true)
            // Reached only without the permission; after a permanent refusal the dialog would not
            // appear, so settings are opened and onActivityResult checks again on return.
            PermissionUtils.neverAskAgainSelected(activity, Manifest.permission.CAMERA) -> startActivityForResult(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)),
                REQUEST_CODE
            )
            else -> requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array, as on a cancelled request, counts as denied.
            val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                // Recorded before any later check so neverAskAgainSelected can compare it with the
                // rationale state.
                PermissionUtils.setShouldShowStatus(requireContext(), Manifest.permission.CAMERA)
            }
            showScanner(granted)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Settings give back no permission outcome, so the permission is read afresh whatever
            // resultCode holds.
            showScanner(
                ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
            )
        }
    }

    private fun showScanner(cameraAllowed: Boolean) {
        requireView().findViewById<TextView>(R.id.qrScannerMessageTextView).setText(
            if (cameraAllowed) R.string.qr_scanner_point_camera else R.string.qr_scanner_camera_needed
        )
        // Hidden once allowed; shown otherwise so the user can run the check again.
        requireView().findViewById<Button>(R.id.qrScannerAllowCameraButton).visibility =
            if (cameraAllowed) View.GONE else View.VISIBLE
    }
}
