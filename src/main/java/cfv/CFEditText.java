package cfv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import cfv.gutils.FontUtils;

/**
 * * Custom class for the edit text which sets the font specified by the
 * in-parameter: font-name="fontFile"
 *
 */
public class CFEditText extends androidx.appcompat.widget.AppCompatEditText {
    /**
     * {@inheritDoc}
     */
    public CFEditText(Context context) {
        super(context);
        // With no attribute set, font_name can only come from theme defaults.
        FontUtils.applyCustomFont(this, context, null);
    }

    /**
     * {@inheritDoc}
     */
    public CFEditText(Context context, AttributeSet attrs) {
        // The font is applied after the superclass constructor so it replaces any typeface the
        // style set.
        super(context, attrs);
        FontUtils.applyCustomFont(this, context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    public CFEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontUtils.applyCustomFont(this, context, attrs);}
}
