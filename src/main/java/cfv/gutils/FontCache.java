/*
 * Loads Typeface objects from asset paths and keeps each one in a static map shared by all
 * callers, so a given path is read from assets only once.
 */
package cfv.gutils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontname, Context context) {
        Typeface typeface = fontCache.get(fontname);

        // if the font is not cached yet, load it from assets
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontname);
            } catch (Exception e) {
                // Failed loads are not stored, so each later call for that path retries the asset
                // and returns null again.
                return null;
            }


            fontCache.put(fontname, typeface);
        }

        return typeface;
    }

}
