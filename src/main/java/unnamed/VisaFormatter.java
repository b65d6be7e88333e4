/*
 * Recognises Visa numbers by a leading 4 and keeps the typed text as four groups of four digits
 * joined by two spaces, 22 characters in all. formatText edits the Editable in place and sets
 * truncated when that call removed a last digit failing Luhn. isTruncated returns that flag and
 * ignores its argument.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Editable;

public final class VisaFormatter extends CardFormatter {
    private boolean truncated = false;

    public VisaFormatter() {
        upperBound = 145.0F;
        lowerBound = -145.0F;
    }

    @Override
    public Boolean matchesPrefix(String number) {
        return number.length() > 0 && number.charAt(0) == '4';
    }

    @Override
    public void formatText(Editable number) {
        super.formatText(number);
        truncated = false;
        String str = number.toString();
        // Text longer than 22 characters, as from a paste, is cut to 22; the group checks below
        // still use the longer length held in str, so no separator is added or removed then.
        if (number.length() > 22) {
            number.delete(22,
                    number.length());
        }
        if (number.length() == 22) {
            if (!checkLuhn(number.toString().replace(" ", ""))) {
                number.delete(number.length() - 1, number.length());
                truncated = true;
            }
        }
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
        return CardLogos.load("visa");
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
