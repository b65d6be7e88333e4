/*
 * Recognises Mastercard numbers by a 51–55 prefix and keeps the typed text as four groups of four
 * digits joined by two spaces, 22 characters in all. formatText edits the Editable in place and
 * records whether its last call dropped a digit. isValid accepts only complete 22-character text
 * that passes Luhn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Editable;

public final class MastercardFormatter extends CardFormatter {

    private boolean truncated = false;

    public MastercardFormatter() {
        upperBound = 145.0F;
        lowerBound = -145.0F;
    }

    @Override
    public Boolean matchesPrefix(String number) {
        if (number.length() < 2) {
            return false;
        }
        if (number.charAt(0) == '5') {
            switch (number.charAt(1)) {
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                    return true;
            }
        }
        return false;
    }

    @Override
    public void formatText(Editable number) {
        super.formatText(number);
        truncated = false;
        String str = number.toString();
        if (number.length() > 22) {
            number.delete(22,
                    number.length());
        }
        // At 22 characters, a number failing Luhn loses its last digit and truncated is set, so
        // the field stops at 21 until a passing digit is typed.
        if (number.length() == 22) {
            if (!checkLuhn(number.toString().replace(" ", ""))) {
                number.delete(number.length() - 1, number.length());
                truncated = true;
            }
        }
        // Uses the length before trimming. Typing "1234" appends the separator, while backspacing
        // "1234  " to "1234 " (length 5) deletes the space and the 4, giving "123".
        if (str.length() == 4 || str.length() == 10 || str.length() == 16) {
            number.append("  ");
        } else if (str.length() == 5 || str.length() == 11 || str.length() == 17) {
            number.delete(str.length() - 2, str.length());
        }
    }

    @Override
    public Boolean isValid(String number) {
        return number.length() == 22 && checkLuhn(number.replace(" ",""));
    }

    @Override
    public Bitmap getLogo()
    {
        return CardLogos.load("mastercard");
    }

    @Override
    public int getGroupSize()
    {
        return 4;
    }

    @Override
    public Boolean isTruncated(String number) {
        return truncated;
    }
}
