/*
 * Hosts the QR code scanner fragment as this activity's whole content.
 */
package com.welnobex.wallet.ui.qrCodeScanner.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class QRCodeScannerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the scanner it already holds, so adding
        // another here would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, QRCodeScannerFragment()).commit()
        }
    }
}
