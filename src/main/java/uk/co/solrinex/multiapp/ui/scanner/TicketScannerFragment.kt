/*
 * imageAnalysis is created with the fragment and gets its analyzer in onViewCreated. Once the
 * camera provider future completes, it is bound together with a preview to the back camera for the
 * view's lifecycle. The analyzer runs on the main executor, so navigation happens on the main
 * thread.
 */
package uk.co.solrinex.multiapp.ui.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.ui.checker.main.navigateSafe

/**
 * Shows the camera's picture, feeds its frames to [QRImageAnalyzer] and opens the result of the
 * first ticket code read.
 */
class TicketScannerFragment : Fragment() {

    /**
     * The same instance is given the analyzer and bound to the camera. It is built with the
     * builder's default settings.
     */
    val imageAnalysis = ImageAnalysis.Builder().build()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ticket_scanner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The main executor lets the callback call the navigation controller directly.
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(requireContext()), QRImageAnalyzer { url ->
            // Only the first code read is checked.
            imageAnalysis.clearAnalyzer()
            // TicketScannerResultFragment reads the URL back with getString under the same
            // argument key.
            findNavController().navigateSafe(R.id.showTicketScannerResult, bundleOf(getString(R.string.argument_ticket_url) to url))
        })
        // The camera's picture shows while the user aims at the code.
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(view.findViewById<PreviewView>(R.id.previewView).surfaceProvider)
        // getInstance gives a future; the listener binds the camera when it is ready.
        val cameraProvider = ProcessCameraProvider.getInstance(requireContext())
        cameraProvider.addListener({
            // Bound to viewLifecycleOwner, so the camera use cases stop when this view is
            // destroyed.
            cameraProvider.get().bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
        }, ContextCompat.getMainExecutor(requireContext()))
    }
}
