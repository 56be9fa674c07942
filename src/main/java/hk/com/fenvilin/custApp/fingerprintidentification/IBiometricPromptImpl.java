package hk.com.fenvilin.custApp.fingerprintidentification;

import android.os.CancellationSignal;
import androidx.annotation.NonNull;

/**
 * 指纹识别扩展接口
 *
 */
interface IBiometricPromptImpl {

    /**
     * @param cancel   系统cancel操作
     * @param callback 指纹识别回调监听
     */
    void authenticate(@NonNull CancellationSignal cancel, @NonNull BiometricPromptManager.OnBiometricIdentifyCallback callback);
}
