package com.welnobex.wallet.ui.qrCodeScanner.view

/**
 * Differs from REQUEST_CAMERA_PERMISSION, so the two results can't be mixed up.
 */
const val REQUEST_CODE = 100

const val REQUEST_CAMERA_PERMISSION = 201
