/*
 * Immutable pair of an error type and a message, readable only inside its package.
 */
package scanpay.it.utils;

public final class SPError {
    final String message;
    final SPErrorType type;

    public SPError(SPErrorType type, String message) {
        this.message = message;
        this.type = type;
    }
}
