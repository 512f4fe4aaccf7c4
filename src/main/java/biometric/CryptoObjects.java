/*
 * Maps the crypto object from the FingerprintManagerCompat callback and the one from the platform
 * BiometricPrompt callback onto the single AuthResult.CryptoObject type, so later code handles one
 * shape. Each source's signature, cipher and mac references pass through unchanged, and the class
 * is used only through its static methods.
 */
package biometric;

import android.hardware.biometrics.BiometricPrompt;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Converts the crypto objects of both callback paths; an authentication without one gives null.
 */
abstract class CryptoObjects {

    static AuthResult.CryptoObject fromCompatCryptoObject(FingerprintManagerCompat.CryptoObject cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }
        return new AuthResult.CryptoObject(cryptoObject.getSignature(), cryptoObject.getCipher(), cryptoObject.getMac());
    }

    static AuthResult.CryptoObject fromPlatformCryptoObject(BiometricPrompt.CryptoObject cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }
        return new AuthResult.CryptoObject(cryptoObject.getSignature(), cryptoObject.getCipher(), cryptoObject.getMac());
    }
}
