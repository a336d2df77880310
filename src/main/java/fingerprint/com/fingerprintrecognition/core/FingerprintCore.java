package fingerprint.com.fingerprintrecognition.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint authentication on the framework's FingerprintManager (Android 6.0 and later;
 * earlier systems report no support). Results reach the listener on the main thread.
 */
public class FingerprintCore {

    /** helpId passed to onAuthenticateFailed when a finger was read but not recognised. */
    private static final int FINGERPRINT_NOT_RECOGNIZED = -1;

    public interface IFingerprintResultListener {

        void onAuthenticateSuccess();

        /** The attempt did not match (helpId -1) or the sensor asks for another try (its help code). */
        void onAuthenticateFailed(int helpId);

        /** Authentication stopped, e.g. too many attempts; errMsgId is the framework's error code. */
        void onAuthenticateError(int errMsgId);

        void onStartAuthenticateResult(boolean isSuccess);
    }

    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    private IFingerprintResultListener resultListener;
    private boolean authenticating = false;

    public FingerprintCore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFingerprintManager(IFingerprintResultListener listener) {
        this.resultListener = listener;
    }

    /** True when the device has a fingerprint sensor the app may use. */
    public boolean isSupport() {
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();
        } catch (Exception e) {
            return false;
        }
    }

    /** True when at least one fingerprint is enrolled in the system settings. */
    public boolean isHasEnrolledFingerprints() {
        try {
            return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isAuthenticating() {
        return authenticating;
    }

    /**
     * Starts listening for a finger; onStartAuthenticateResult tells whether the sensor started.
     * A call while already listening does nothing.
     */
    public void startAuthenticate() {
        if (authenticating) {
            return;
        }
        boolean started = false;
        if (isSupport()) {
            try {
                cancellationSignal = new CancellationSignal();
                fingerprintManager.authenticate(null, cancellationSignal, 0, authenticationCallback, null);
                authenticating = true;
                started = true;
            } catch (Exception e) {
                e.printStackTrace();
                cancellationSignal = null;
            }
        }
        if (resultListener != null) {
            resultListener.onStartAuthenticateResult(started);
        }
    }

    /** Stops listening and drops the listener; the core is not used afterwards. */
    public void onDestroy() {
        resultListener = null;
        if (cancellationSignal != null) {
            try {
                cancellationSignal.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cancellationSignal = null;
        }
        authenticating = false;
        fingerprintManager = null;
    }

    private final FingerprintManager.AuthenticationCallback authenticationCallback = new FingerprintManager.AuthenticationCallback() {

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            authenticating = false;
            cancellationSignal = null;
            if (resultListener != null) {
                resultListener.onAuthenticateSuccess();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (resultListener != null) {
                resultListener.onAuthenticateFailed(FINGERPRINT_NOT_RECOGNIZED);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            if (resultListener != null) {
                resultListener.onAuthenticateFailed(helpCode);
            }
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            authenticating = false;
            cancellationSignal = null;
            if (resultListener != null) {
                resultListener.onAuthenticateError(errorCode);
            }
        }
    };
}
