// Stand-in for the device's EGL: android-all's EGLContext hands out com.google.android.gles_jni's
// EGLImpl, whose native code exists only on a device. This one answers with an EGL10 that reports
// one config and initialises nothing, so libGDX's setup passes and GLSurfaceView's own GL thread
// stops at once; frames are then drawn by the host stand-in (host.WallpaperHost).
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
        new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("eglChooseConfig")) {
                EGLConfig[] configs = (EGLConfig[]) args[2];
                if (configs != null && configs.length > 0) configs[0] = new EGLConfig() { };
                ((int[]) args[4])[0] = 1;
                return true;
            }
            Class<?> type = method.getReturnType();
            return type == boolean.class ? false : type == int.class ? 0 : null;
        });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
