/*
 * Adapts two fingerprint authentication callback APIs, the platform BiometricPrompt one and the
 * AndroidX FingerprintManagerCompat one, onto a single AuthListener. Each getter builds its
 * callback on its first call and caches it on the instance, so later calls return the same object.
 * Error and failure events pass straight through to the listener. A success from either path
 * becomes an AuthResult.Result that pairs a crypto object converted by CryptoObjects with an
 * authentication type. Help text reaches the listener only from the compat callback.
 */
package biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

class FingerprintAuthWrapper {

    /**
     * Shared by both callbacks: the compat callback reads it through this instance, and the
     * platform one receives it as an argument.
     */
    final AuthListener listener;
    /**
     * Both caches stay null until the matching getter first runs.
     */
    private BiometricPrompt.AuthenticationCallback platformCallback;
    private FingerprintManagerCompat.AuthenticationCallback compatCallback;

    /**
     * Implemented by the caller; the wrapper only forwards events to it and keeps no state about
     * the attempt.
     */
    abstract static class AuthListener {
        abstract void onSucceeded(AuthResult.Result result);
        abstract void onError(int errorCode, CharSequence errorText);
        abstract void onHelp(CharSequence helpText);
        abstract void onFailed();
    }

    FingerprintAuthWrapper(AuthListener authListener) {
        this.listener = authListener;
    }

    BiometricPrompt.AuthenticationCallback getPlatformCallback() {
        if (this.platformCallback == null) {
            this.platformCallback = PlatformCallbackFactory.createPlatformCallback(this.listener);
        }
        return this.platformCallback;
    }

    FingerprintManagerCompat.AuthenticationCallback getCompatCallback() {
        if (this.compatCallback == null) {
            this.compatCallback = new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    listener.onError(errMsgId, errString);
                }

                @Override
                public void onAuthenticationFailed() {
                    listener.onFailed();
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    // The help message id is dropped and only the text is forwarded.
                    listener.onHelp(helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    AuthResult.CryptoObject cryptoObject;
                    // A null result yields a null crypto object but is still reported as a
                    // success.
                    if (result != null) {
                        cryptoObject = CryptoObjects.fromCompatCryptoObject(result.getCryptoObject());
                    } else {
                        cryptoObject = null;
                    }
                    // The compat path has no authentication type to read, so it always reports the
                    // biometric type.
                    AuthResult.Result authResult = new AuthResult.Result(cryptoObject, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);
                    listener.onSucceeded(authResult);
                }
            };
        }
        return this.compatCallback;
    }

    /**
     * Builds the platform callback outside the wrapper instance, capturing only the listener
     * passed in.
     */
    private abstract static class PlatformCallbackFactory {

        static BiometricPrompt.AuthenticationCallback createPlatformCallback(AuthListener listener) {
            return new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    listener.onError(errorCode, errString);
                }

                // Platform help events are not passed to the listener.
                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) { }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    AuthResult.CryptoObject cryptoObject;
                    if (result != null) {
                        cryptoObject = CryptoObjects.fromPlatformCryptoObject(PlatformCallbackFactory.cryptoObjectOf(result));
                    } else {
                        cryptoObject = null;
                    }
                    int authResultType;
                    // The type depends on the SDK level: R and later read it from the result, or
                    // use -1 if the result is null; Q alone reports -1; earlier levels report the
                    // biometric type. On SDK 29, for example, a success arrives with type -1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (result == null) {
                            authResultType = -1;
                        } else {
                            authResultType = AuthTypeHelper.authenticationTypeOf(result);
                        }
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        authResultType = -1;
                    } else {
                        authResultType = BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC;
                    }
                    AuthResult.Result authResult = new AuthResult.Result(cryptoObject, authResultType);
                    listener.onSucceeded(authResult);
                }

                @Override
                public void onAuthenticationFailed() {
                    listener.onFailed();
                }
            };
        }

        static BiometricPrompt.CryptoObject cryptoObjectOf(BiometricPrompt.AuthenticationResult result) {
            return result.getCryptoObject();
        }
    }

    private abstract static class AuthTypeHelper {

        /**
         * Calls getAuthenticationType, which exists only from API level R; its only call site is
         * inside the R branch.
         */
        static int authenticationTypeOf(BiometricPrompt.AuthenticationResult result) {
            return result.getAuthenticationType();
        }
    }
}
