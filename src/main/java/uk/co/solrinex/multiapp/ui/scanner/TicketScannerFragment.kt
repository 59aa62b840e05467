package uk.co.solrinex.multiapp.ui.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import uk.co.solrinex.R
import uk.co.solrinex.multiapp.ui.checker.main.navigateSafe

/**
 * Feeds the camera's frames to [QRImageAnalyzer] and opens the result of the first ticket code read.
 */
class TicketScannerFragment : Fragment() {

    val imageAnalysis = ImageAnalysis()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ticket_scanner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(requireContext()), QRImageAnalyzer { url ->
            // Only the first code read is checked.
            imageAnalysis.clearAnalyzer()
            findNavController().navigateSafe(R.id.showTicketScannerResult, bundleOf(getString(R.string.argument_ticket_url) to url))
        })
        ProcessCameraProvider.getInstance(requireContext()).bindToLifecycle(viewLifecycleOwner, imageAnalysis)
    }
}
