// Stand-in for CameraX (not served): there is no camera device here, so a bound use case gets no frames
// until something calls ImageAnalysis.deliver.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.ImageAnalysis;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class ProcessCameraProvider {
    private static ProcessCameraProvider instance;
    private final List<ImageAnalysis> bound = new ArrayList<>();

    public static synchronized ProcessCameraProvider getInstance(Context context) {
        if (instance == null) instance = new ProcessCameraProvider();
        return instance;
    }

    public void bindToLifecycle(LifecycleOwner owner, ImageAnalysis useCase) {
        bound.add(useCase);
    }

    public void unbindAll() {
        bound.clear();
    }

    public List<ImageAnalysis> getBound() {
        return bound;
    }
}
