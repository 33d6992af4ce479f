/*
 * Builds the same kinds of alerts as the plain helpers, but recolours their buttons white after
 * showing them. Each method calls create() and then show() before getButton, because the button
 * views exist only once the dialog is shown. Fetching a button earlier would return null, and
 * setTextColor would then throw. The string passed as Buttom, icon or Icon always ends up as the
 * dialog title.
 */
package DialogCreate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

public class DialogCustom {

    /**
     * The third argument is the title, and the single negative button gets white text once the
     * dialog is visible.
     */
    public static void Alert(final Context context, final CharSequence message, final CharSequence Buttom) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
        alertDialogBuilder1.setTitle(Buttom);
        alertDialogBuilder1.setMessage(message);

        alertDialogBuilder1.setNegativeButton("", null);
        final AlertDialog alert = alertDialogBuilder1.create();
        alert.show();
        // This lookup must follow show(); before show() the negative button is not yet built.
        Button nbutton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.WHITE);
    }

    /**
     * Same effect as the previous overload: the icon string is used only as title text.
     */
    public static void Alert(final Context context, final CharSequence message, String icon) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
        alertDialogBuilder1.setMessage(message);

        alertDialogBuilder1.setTitle(icon);
        alertDialogBuilder1.setNegativeButton("", null);
        final AlertDialog alert = alertDialogBuilder1.create();
        alert.show();
        Button nbutton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.WHITE);
    }

    /**
     * Not cancelable, so Back and outside taps do nothing and only the negative button closes the
     * dialog. The click listener runs as the button closes it.
     */
    public static void Alert(final Context context, final CharSequence message, final CharSequence Icon, final CharSequence ButtomNameNO, final DialogInterface.OnClickListener click) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
        alertDialogBuilder1.setMessage(message);
        alertDialogBuilder1.setTitle(Icon);
        alertDialogBuilder1.setCancelable(false);
        alertDialogBuilder1.setNegativeButton(ButtomNameNO, click);
        final AlertDialog alert = alertDialogBuilder1.create();
        alert.show();
        Button nbutton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.WHITE);
    }

    /**
     * Two-button variant: negative carries click, positive carries click2. Both buttons are
     * fetched after show() and set to white text.
     */
    public static void Alert2Button(final Context context, final String message, final String Icon, final String ButtomNameNO, final String ButtomNo, final DialogInterface.OnClickListener click, final DialogInterface.OnClickListener click2) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
        alertDialogBuilder1.setMessage(message);
        alertDialogBuilder1.setTitle(Icon);
        alertDialogBuilder1.setNegativeButton(ButtomNameNO, click);
        alertDialogBuilder1.setPositiveButton(ButtomNo, click2);
        final AlertDialog alert = alertDialogBuilder1.create();
        alert.show();
        Button nbutton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.WHITE);
        Button ybutton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        ybutton.setTextColor(Color.WHITE);
    }
}
