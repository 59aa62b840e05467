// Stand-in for CameraX (not served): the use case that shows the camera's picture on a surface.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Where the preview is drawn, such as a PreviewView. */
    public interface SurfaceProvider {
    }

    private Preview() {
    }

    /** No camera here: nothing is drawn on it. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
