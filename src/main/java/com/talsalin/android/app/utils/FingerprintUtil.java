/*
 * Runs three checks in order (fingerprint hardware, a secure lock screen, enrolled fingerprints)
 * and stops at the first that fails with the matching listener call. Only when all pass does it
 * start authentication and forward each system callback to the listener unchanged. The
 * CancellationSignal of the latest call is kept in a static field so cancel can stop that scan.
 * cancel then clears the field, and a later cancel does nothing.
 */
package com.talsalin.android.app.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.talsalin.android.app.base.ApplicationLike;

/**
 * 指纹识别: checks hardware, lock screen and enrolled fingers, then authenticates; every outcome
 * goes to the listener.
 */
public class FingerprintUtil {

    /**
     * Signal of the most recent call. A new call replaces it, so cancel reaches only the latest
     * scan.
     */
    private static CancellationSignal cancellationSignal;

    public interface OnCallBackListenr {
        void onSupportFailed();

        void onInsecurity();

        void onEnrollFailed();

        void onAuthenticationStart();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }

    public static void callFingerPrint(final OnCallBackListenr listener) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(ApplicationLike.context);
        // Both services come from the app-wide context, not from a caller's activity.
        KeyguardManager keyguardManager = (KeyguardManager) ApplicationLike.context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!manager.isHardwareDetected()) {
            listener.onSupportFailed();
            return;
        }
        if (!keyguardManager.isKeyguardSecure()) {
            listener.onInsecurity();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            listener.onEnrollFailed();
            return;
        }
        // Start is reported before authenticate is called, so the listener can show its prompt
        // first.
        listener.onAuthenticationStart();
        cancellationSignal = new CancellationSignal();
        // No crypto object and flags 0: the scan only checks the finger and binds no key to the
        // result.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            // An error ends the scan, and a cancelled scan also reports one. Failed (a finger that
            // did not match) and help leave the scan running for another try.
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onAuthenticationSucceeded(result);
            }
        }, null);
    }

    public static void cancel() {
        // The null check lets cancel be called before any scan, or twice.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
