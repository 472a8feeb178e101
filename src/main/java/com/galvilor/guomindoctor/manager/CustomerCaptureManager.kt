package com.galvilor.guomindoctor.manager

import android.app.Activity
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The scanner's capture manager, but a scanned code goes to the ScanningListener and the screen
 * stays open; without a listener the result is returned to the caller as usual.
 */
class CustomerCaptureManager(activity: Activity, barcodeView: DecoratedBarcodeView) : CaptureManager(activity, barcodeView) {

    private var scanningListener: ScanningListener? = null

    fun setScanningListener(listener: ScanningListener?) {
        scanningListener = listener
    }

    override fun returnResult(rawResult: BarcodeResult) {
        val listener = scanningListener
        if (listener == null) {
            super.returnResult(rawResult)
        } else {
            listener.scanResult(rawResult.text)
        }
    }

    interface ScanningListener {
        fun scanResult(s: String)
    }
}
