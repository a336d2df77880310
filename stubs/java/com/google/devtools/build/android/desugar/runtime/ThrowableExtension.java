// Stand-in for the desugar runtime's ThrowableExtension (code the Android build tools inject into
// apps compiled for old devices): printStackTrace(t) prints the throwable's stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
