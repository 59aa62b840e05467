// Stand-in for CameraX (not served): what the camera provider binds to a lifecycle.
package androidx.camera.core;

public abstract class UseCase {
}
