/*
 * Decodes the resource stream to a Bitmap and closes it by try-with-resources; an IOException,
 * from reading or closing, yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

// Loads the images that lie beside this class on the class path, by name without ".png"
final class CardLogos {

    static Bitmap load(String name) {
        try (InputStream in = CardLogos.class.getResourceAsStream(name + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
