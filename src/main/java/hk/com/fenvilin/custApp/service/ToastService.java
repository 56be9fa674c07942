/*
 * Declares a single method taking a Context and a message string.
 */
package hk.com.fenvilin.custApp.service;

import android.content.Context;

public interface ToastService {
    public void shortToast(Context context, String msg);
}
