/*
 * Holds one layout resource id in a non-final static int field.
 */
package biometric;

public abstract class LayoutResIds {
    public static int fingerprintLayout = 2131558454;
}
