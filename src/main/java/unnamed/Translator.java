/*
 * A single instance, created with the class, holds two fixed texts set only in its constructor.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

// Gives the text to show for a key; a key without a text is shown as it is
public final class Translator {
    private static final Translator instance = new Translator();
    private final Map<String, String> texts = new HashMap<String, String>();

    private Translator() {
        texts.put("Security Message", "Your card details are safe: they stay on this device.");
        texts.put("manual entry", "Manual entry");
    }

    public static Translator getInstance() {
        return instance;
    }

    public String translate(String key) {
        String text = texts.get(key);
        // A missing key comes back as itself: "Card number" is shown as "Card number".
        return text == null ? key : text;
    }
}
