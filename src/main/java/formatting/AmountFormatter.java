/*
 * Looks currency codes up in CurrencyCode's table. resolveCurrency scans for the first row whose
 * second entry matches, and isValid asks whether that lookup changed the input.
 */
package formatting;

import android.content.Context;

import drarilio.CurrencyCode;

/**
 * Currency helpers over CurrencyCode.currencies, which maps alpha code -> numeric code -> name.
 */
public abstract class AmountFormatter {

    /**
     * The alpha code for a numeric currency code ("048" gives "BHD"); any other value as given.
     */
    public static String resolveCurrency(Context context, String currency) {
        for (String[] entry : CurrencyCode.currencies) {
            if (entry[1].equals(currency)) {
                return entry[0];
            }
        }
        // When no row matches, the input comes back unchanged.
        return currency;
    }

    /**
     * True for a numeric currency code that CurrencyCode knows.
     */
    public static boolean isValid(String currency) {
        return !currency.equals(resolveCurrency(null, currency));
    }
}
