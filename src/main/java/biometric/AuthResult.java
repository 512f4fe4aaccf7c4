/*
 * Holds what a successful authentication yields in final fields. CryptoObject stores a Signature,
 * Cipher and Mac exactly as passed, and Result pairs such an object with an integer type code.
 * Both classes and their constructors are package-private, so only code in this package builds
 * them, and no reference changes after construction.
 */
package biometric;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * What a successful authentication hands to the AuthListener.
 */
final class AuthResult {

    /**
     * The crypto primitive that the authentication unlocked; one of the three is set.
     */
    static final class CryptoObject {
        final Signature signature;
        final Cipher cipher;
        final Mac mac;

        CryptoObject(Signature signature, Cipher cipher, Mac mac) {
            this.signature = signature;
            this.cipher = cipher;
            this.mac = mac;
        }
    }

    /**
     * The crypto object, possibly null, and the authentication type code.
     */
    static final class Result {
        final CryptoObject cryptoObject;
        final int authenticationType;

        Result(CryptoObject cryptoObject, int authenticationType) {
            this.cryptoObject = cryptoObject;
            this.authenticationType = authenticationType;
        }
    }
}
