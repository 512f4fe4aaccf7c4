/*
 * Drives both callback adapters of FingerprintAuthWrapper by hand and records whatever reaches its
 * AuthListener, so the content and order of each event can be asserted. The compat callback and
 * the platform BiometricPrompt callback must each turn a success into an AuthResult.Result that
 * holds the cipher, and turn a null result into a Result with no crypto object. Error, help and
 * failure calls must pass on unchanged.
 */
package biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthWrapperTest {
    /**
     * Successes are stored as Result objects and other calls as strings, so list index records
     * call order. JUnit builds a new test instance per test, so the list starts empty each time.
     */
    private final List<Object> events = new ArrayList<>();
    private final FingerprintAuthWrapper wrapper = new FingerprintAuthWrapper(new FingerprintAuthWrapper.AuthListener() {
        @Override
        void onSucceeded(AuthResult.Result result) {
            events.add(result);
        }

        @Override
        void onError(int errorCode, CharSequence errorText) {
            events.add("error " + errorCode + " " + errorText);
        }

        @Override
        void onHelp(CharSequence helpText) {
            events.add("help " + helpText);
        }

        @Override
        void onFailed() {
            events.add("failed");
        }
    });

    @Test
    public void compatCallbackReachesTheListenerOnEveryPath() throws Exception {
        // Any real Cipher will do, since the asserts only check that the same instance is passed
        // through.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        FingerprintManagerCompat.AuthenticationCallback callback = wrapper.getCompatCallback();
        // getCompatCallback returns one cached instance, not a new one per call.
        assertSame(callback, wrapper.getCompatCallback());

        callback.onAuthenticationSucceeded(new FingerprintManagerCompat.AuthenticationResult(new FingerprintManagerCompat.CryptoObject(cipher)));
        // A null result must still reach onSucceeded, as a Result without a crypto object.
        callback.onAuthenticationSucceeded(null);
        callback.onAuthenticationError(7, "Too many attempts");
        callback.onAuthenticationHelp(1, "Move your finger");
        callback.onAuthenticationFailed();

        AuthResult.Result withCrypto = (AuthResult.Result) events.get(0);
        assertSame(cipher, withCrypto.cryptoObject.cipher);
        assertEquals(2, withCrypto.authenticationType);
        assertNull(((AuthResult.Result) events.get(1)).cryptoObject);
        assertEquals(List.of("error 7 Too many attempts", "help Move your finger", "failed"), events.subList(2, 5));
    }

    @Test
    public void platformCallbackReportsTheAuthenticationTypeOfThisApiLevel() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        BiometricPrompt.AuthenticationCallback callback = wrapper.getPlatformCallback();

        callback.onAuthenticationSucceeded(new BiometricPrompt.AuthenticationResult(
                new BiometricPrompt.CryptoObject(cipher), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        callback.onAuthenticationSucceeded(null);
        // The code passes through as its int value, 11 for BIOMETRIC_ERROR_NONE_ENROLLED, which is
        // why the expected string names 11.
        callback.onAuthenticationError(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED, "No fingerprints");
        callback.onAuthenticationFailed();

        AuthResult.Result withCrypto = (AuthResult.Result) events.get(0);
        assertSame(cipher, withCrypto.cryptoObject.cipher);
        assertEquals(BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC, withCrypto.authenticationType);
        AuthResult.Result withoutResult = (AuthResult.Result) events.get(1);
        assertNull(withoutResult.cryptoObject);
        // With no result object there is no type to read, so the wrapper reports -1.
        assertEquals(-1, withoutResult.authenticationType);
        assertEquals(List.of("error 11 No fingerprints", "failed"), events.subList(2, 4));
    }
}
