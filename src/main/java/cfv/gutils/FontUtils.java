/*
 * Applies an asset font to text widgets, with one overload per widget type so each custom view's
 * constructor lands on a matching method by Java overload resolution. Every overload follows the
 * same path: read the font_name attribute from the view's XML attributes and theme, prefix it with
 * the fonts/ folder, fetch the Typeface through FontCache, set it on the view, and then recycle
 * the TypedArray. Nothing is kept between calls except what FontCache stores.
 */
package cfv.gutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import com.pridatia.PSIRemote.R;

public class FontUtils {
    /**
     * Sets a font on a textView The font should exist under assets/fonts/<font>
     *
     * @param textView
     * @param context
     * @param attrs    requires a attrs.xml in res/values with a font_name references
     */

    public static void applyCustomFont(TextView textView, Context context, AttributeSet attrs) {
        // Resolves attribute values from the XML attribute set merged with the current theme;
        // attrs may be null, in which case only theme values apply.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        // Assets are looked up under fonts/, so a font_name of body.ttf becomes fonts/body.ttf; a
        // missing attribute gives a null string and so the path fonts/null.
        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFTextView_font_name);
        // FontCache returns null when the asset can't be opened, and that null is passed straight
        // to setTypeface.
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        // Recycling hands the TypedArray back to the framework's pool, so it must come after the
        // last read and the array must not be touched afterwards.
        attributeArray.recycle();
    }

    /**
     * Chosen over the TextView overload for Button subclasses that match no narrower overload; it
     * runs the same steps.
     */
    public static void applyCustomFont(Button textView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFButton_font_name);
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        attributeArray.recycle();
    }

    /**
     * Overload resolution prefers this to the Button and TextView versions for any CheckBox
     * subclass.
     */
    public static void applyCustomFont(CheckBox textView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFCheckBox_font_name);
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        attributeArray.recycle();
    }

    public static void applyCustomFont(CheckedTextView textView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFCheckedTextView_font_name);
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        attributeArray.recycle();
    }

    /**
     * Picked by CFEditText, since EditText is narrower than TextView.
     */
    public static void applyCustomFont(EditText textView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFEditText_font_name);
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        attributeArray.recycle();
    }

    public static void applyCustomFont(RadioButton textView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFRadioButton_font_name);
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        attributeArray.recycle();
    }

    public static void applyCustomFont(Switch textView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFSwitch_font_name);
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        attributeArray.recycle();
    }

    /**
     * SwitchCompat is not a subclass of Switch, so AppCompat switches land here rather than on the
     * Switch overload.
     */
    public static void applyCustomFont(SwitchCompat textView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFSwitchCompat_font_name);
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        attributeArray.recycle();
    }

    /**
     * Picked by CFToggleButton through AppCompatToggleButton, which extends ToggleButton.
     */
    public static void applyCustomFont(ToggleButton textView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CFTextView);

        String fontName = "fonts/"+attributeArray.getString(R.styleable.CFToggleButton_font_name);
        Typeface customFont = FontCache.getTypeface(fontName, context);
        textView.setTypeface(customFont);
        attributeArray.recycle();
    }

    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

}
