/*
 * Toggle button whose every constructor hands itself to FontUtils for a custom font once the
 * AppCompat superclass has finished initialising.
 */
package cfv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatToggleButton;

import cfv.gutils.FontUtils;

public class CFToggleButton extends AppCompatToggleButton {

    /**
     * {@inheritDoc}
     */
    public CFToggleButton(Context context) {
        super(context);
        // Resolves to the ToggleButton overload, the most specific one this type matches; with
        // null attributes only theme defaults can supply the font name.
        FontUtils.applyCustomFont(this, context, null);
    }

    /**
     * {@inheritDoc}
     */
    public CFToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyCustomFont(this, context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    public CFToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontUtils.applyCustomFont(this, context, attrs);
    }

}
