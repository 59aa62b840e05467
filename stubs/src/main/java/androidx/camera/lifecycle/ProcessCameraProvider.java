// Stand-in for CameraX (not served): there is no camera device here, so a bound use case gets no frames;
// ImageAnalysis.deliver is where a camera would hand them in.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.ImageAnalysis;
import androidx.lifecycle.LifecycleOwner;

public class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    public static ProcessCameraProvider getInstance(Context context) {
        return INSTANCE;
    }

    public void bindToLifecycle(LifecycleOwner owner, ImageAnalysis useCase) {
    }
}
