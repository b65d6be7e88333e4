/*
 * Checks the Visa and Mastercard formatters outside any view by running formatText on a
 * SpannableStringBuilder: prefix rules, logos, two-space grouping as digits are typed, the length
 * cap, and the Luhn check that cuts a failing full number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardFormatterTest {
    // Each formatter with a full number of its own that passes Luhn.
    private final CardFormatter[] formatters = {new VisaFormatter(), new MastercardFormatter()};
    /**
     * Separators are two spaces, so a full 16-digit number is 22 characters and index 21 is its
     * last digit.
     */
    private final String[] validNumbers = {"4111  1111  1111  1111", "5555  5555  5555  4444"};

    private static String format(CardFormatter formatter, String text) {
        // SpannableStringBuilder is an Editable, so formatText edits it in place as it would an
        // EditText's text.
        Editable editable = new SpannableStringBuilder(text);
        formatter.formatText(editable);
        return editable.toString();
    }

    @Test
    public void prefixes() {
        CardFormatter visa = formatters[0];
        CardFormatter mastercard = formatters[1];
        // Visa matches on its first digit, 4, and not on empty text.
        assertTrue(visa.matchesPrefix("4"));
        assertFalse(visa.matchesPrefix("5"));
        assertFalse(visa.matchesPrefix(""));
        // Mastercard needs two digits, 51 to 55 here; a lone 5 is not enough.
        assertTrue(mastercard.matchesPrefix("51"));
        assertTrue(mastercard.matchesPrefix("55"));
        assertFalse(mastercard.matchesPrefix("50"));
        assertFalse(mastercard.matchesPrefix("56"));
        assertFalse(mastercard.matchesPrefix("41"));
        assertFalse(mastercard.matchesPrefix("5"));
        // The logo images must be found on the class path for these to pass.
        assertNotNull(visa.getLogo());
        assertNotNull(mastercard.getLogo());
    }

    @Test
    public void groupsAreSplitAsTyped() {
        for (int i = 0; i < formatters.length; i++) {
            String number = validNumbers[i];
            // A separator follows the fourth digit of each group but the last.
            assertEquals(number.indexOf(' '), formatters[i].getGroupSize());
            // "4111" comes back as "4111  ": the separator is added as soon as a group fills.
            assertEquals(number.substring(0, 6), format(formatters[i], number.substring(0, 4)));
            // A full third group, 16 characters, gains its separator too: 18 characters.
            assertEquals(number.substring(0, 18), format(formatters[i], number.substring(0, 16)));
            // Deleting one of its two spaces takes the digit before the separator too.
            assertEquals(number.substring(0, 9), format(formatters[i], number.substring(0, 11)));
            // Anything but digits and spaces goes before the grouping.
            assertEquals(number.substring(0, 6), format(formatters[i], number.substring(0, 2) + "-x"
                    + number.substring(2, 4)));
        }
    }

    @Test
    public void fullLengthIsCappedAndLuhnChecked() {
        for (int i = 0; i < formatters.length; i++) {
            CardFormatter formatter = formatters[i];
            String number = validNumbers[i];
            // Digits beyond sixteen are dropped, leaving the full number as it was.
            assertEquals(number, format(formatter, number + "12"));
            assertFalse(formatter.isTruncated(number));
            assertTrue(formatter.isValid(number));

            // Swaps the last digit for the next one, 9 wrapping to 0, which moves the Luhn sum by
            // 1 or by 9 so it fails: "...1111" becomes "...1112", sum 31.
            String failing = number.substring(0, 21) + (char) (number.charAt(21) == '9' ? '0' : number.charAt(21) + 1);
            assertFalse(formatter.isValid(failing));
            // A full number failing Luhn loses its last digit, leaving 21 characters.
            assertEquals(number.substring(0, 21), format(formatter, failing));
            assertTrue(formatter.isTruncated(failing));

            // Fifteen digits do not pass isValid.
            assertFalse(formatter.isValid(number.substring(0, 21)));
        }
    }
}
