/*
 * Base for card-number rules that subclasses supply (prefix, validity, truncation, logo, group
 * size), with shared stripping of typed text and a Luhn check.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Editable;

public abstract class CardFormatter {
    protected float upperBound;
    protected float lowerBound;

    public abstract Boolean matchesPrefix(String number);

    public abstract Boolean isValid(String number);

    public abstract Boolean isTruncated(String number);

    public abstract Bitmap getLogo();

    public abstract int getGroupSize();

    /**
     * Removes every character that is neither a digit nor a space.
     */
    public void formatText(Editable number) {
        // Walks from the end, so deleting at i never shifts the characters still to be visited.
        for (int i = number.length() - 1; i >= 0; i--) {
            char c = number.charAt(i);
            if ((c < '0' || c > '9') && c != ' ') {
                number.delete(i, i + 1);
            }
        }
    }

    /**
     * From the last digit back, every second digit is doubled (less 9 above 9); the sum must end
     * in 0.
     */
    protected boolean checkLuhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        // For 4111111111111111 the eight undoubled 1s give 8, the doubled 4 gives 8 and seven
        // doubled 1s give 14: 30 passes, while ending in 2 gives 31 and fails.
        return sum % 10 == 0;
    }
}
