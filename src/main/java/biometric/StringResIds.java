/*
 * Holds integer string resource ids for prompt text, credential errors, server errors and cancel
 * states. The fields are non-final statics, so any value can be reassigned at runtime and every
 * reader sees the change.
 */
package biometric;

public abstract class StringResIds {
    public static int touchIconDescription = 2132017454;
    public static int useBackup = 2132017495;
    public static int incorrectPassword = 2132017562;
    public static int incorrectCredential = 2132017563;
    public static int tooManyAttempts = 2132017564;
    public static int tooManyAttemptsTryAgainLater = 2132017565;
    public static int serverTempError = 2132017566;
    public static int serverError = 2132017567;
    public static int cancelled = 2132017568;
    public static int errored = 2132017602;
    public static int cancelText = 2132017603;
    public static int hintText = 2132017604;
}
