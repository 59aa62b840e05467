/*
 * Receives camera frames from CameraX image analysis, runs ML Kit barcode scanning on each one and
 * passes the first code's text to the listener callback. Each frame goes from analyze to scanQR to
 * the asynchronous process call. The completion handler closes the frame and, on success, hands
 * the results to readBarcodeData.
 */
package uk.co.solrinex.multiapp.ui.scanner

import android.util.Log
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

class QRImageAnalyzer(private val qrListener: (String) -> Unit) : ImageAnalysis.Analyzer {

    // One client serves every frame.
    private val scanner = BarcodeScanning.getClient()

    override fun analyze(image: ImageProxy) {
        scanQR(image)
    }

    @ExperimentalGetImage
    fun scanQR(imageProxy: ImageProxy) {
        imageProxy.image?.let { image ->
            val inputImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)

            scanner.process(inputImage).addOnCompleteListener {
                // The frame is closed when scanning finishes, whether it succeeds or fails,
                // because CameraX delivers no further frames until it is closed.
                imageProxy.close()

                if (it.isSuccessful) {
                    readBarcodeData(it.result)
                } else {
                    it.exception?.printStackTrace()
                }
            }
        }
    }

    private fun readBarcodeData(barcodes: List<Barcode>) {
        // Only the first barcode is used, so an empty result list reaches the listener with
        // nothing.
        barcodes.firstOrNull().let {
            Log.d("Barcode Found", it?.rawValue.toString())
            // A code that carries a URL sends that URL. Otherwise its raw value is sent, and a
            // code with neither sends nothing.
            if(it != null && it.url?.url != null) {
                qrListener(it.url?.url!!)
            } else if(it != null && it.rawValue != null) {
                qrListener(it.rawValue!!)
            }

        }
    }
}
