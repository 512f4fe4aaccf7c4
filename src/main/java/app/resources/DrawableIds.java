/*
 * Holds three drawable resource ids as non-final static int fields.
 */
package app.resources;

// Drawable resource IDs.
public abstract class DrawableIds {
    public static int benefitPayButton = 2131231192;
    public static int transactionFailure = 2131231197;
    public static int transactionSuccess = 2131231236;
}
