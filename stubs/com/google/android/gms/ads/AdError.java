/* Stand-in for Google Mobile Ads (an ad service): it has no ad to give, so every load fails. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Gives the bare message; the real AdError's text also holds code and domain.
        return message;
    }
}
