// Plain stand-in for obfuscated outside code that Begin calls as its base context is attached.
// What it does is not known and is not decoded here: it does nothing.
package n0;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static void l(Context context) {
    }
}
