// Stand-in for the device's GL binding (com.google.android.gles_jni.GLImpl of android-all), whose
// native code exists only on a device: EGL10's constants make one while they load. It draws
// nothing; frames are drawn on host.StandInGL.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
