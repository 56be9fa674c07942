package hk.com.fenvilin.custApp.fingerprintidentification;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Android 6.0 起的系统指纹识别
 */
@RequiresApi(Build.VERSION_CODES.M)
class BiometricPromptApi23 implements IBiometricPromptImpl {

    private final FingerprintManager mFingerprintManager;

    BiometricPromptApi23(Activity activity) {
        mFingerprintManager = (FingerprintManager) activity.getSystemService(Activity.FINGERPRINT_SERVICE);
    }

    @Override
    public void authenticate(@NonNull CancellationSignal cancel, @NonNull final BiometricPromptManager.OnBiometricIdentifyCallback callback) {
        mFingerprintManager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, errString == null ? null : errString.toString());
                }
            }
        }, null);
    }
}
