package hk.com.fenvilin.custApp.fingerprintidentification;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

/**
 * 指纹识别管理（Android 6.0 及以上）
 */
public class BiometricPromptManager {

    private final Activity mActivity;

    private IBiometricPromptImpl mImpl;

    public interface OnBiometricIdentifyCallback {
        void onUsePassword();

        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();
    }

    public static BiometricPromptManager from(Activity activity) {
        return new BiometricPromptManager(activity);
    }

    private BiometricPromptManager(Activity activity) {
        mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mImpl = new BiometricPromptApi23(activity);
        }
    }

    public void authenticate(@NonNull OnBiometricIdentifyCallback callback) {
        if (mImpl == null) {
            return;
        }
        mImpl.authenticate(new CancellationSignal(), callback);
    }

    /**
     * 有指纹硬件且已录入指纹
     */
    public boolean isBiometricPromptEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getFingerprintManager() != null
                && getFingerprintManager().isHardwareDetected()
                && hasEnrolledFingerprints();
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManager manager = getFingerprintManager();
        return manager != null && manager.hasEnrolledFingerprints();
    }

    private FingerprintManager getFingerprintManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) mActivity.getSystemService(Activity.FINGERPRINT_SERVICE);
    }
}
