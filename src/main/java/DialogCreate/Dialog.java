/*
 * Static helpers that build and show a platform AlertDialog in one call. Each overload fills a
 * builder with a message, an optional title and one or two buttons, then shows the dialog at once.
 * The dialog is not returned, so callers cannot dismiss it themselves and rely on its buttons to
 * close it.
 */
package DialogCreate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pridatia.PSIRemote.R;

public class Dialog {

    /**
     * Themed alert whose third argument becomes the title. It is closed by a single negative
     * button labelled from the OK string resource; the null listener means the button only
     * dismisses.
     */
    public static void Alert(final Context context, final CharSequence message, final CharSequence Buttom) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        alertDialogBuilder1.setTitle(Buttom);
        alertDialogBuilder1.setMessage(message);
        alertDialogBuilder1.setNegativeButton(context.getString(R.string.OK), null);
        alertDialogBuilder1.show();
    }

    /**
     * Same themed single-button alert, without a title.
     */
    public static void Alert(final Context context, final CharSequence message) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        alertDialogBuilder1.setMessage(message);
        alertDialogBuilder1.setNegativeButton(context.getString(R.string.OK), null);
        alertDialogBuilder1.show();
    }

    /**
     * Uses the default theme instead of AlertDialogTheme. The caller supplies the button label and
     * its listener, which runs as the button closes the dialog.
     */
    public static void Alert(final Context context, final CharSequence message, final CharSequence ButtomNameNO, final DialogInterface.OnClickListener click) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
        alertDialogBuilder1.setMessage(message);
        alertDialogBuilder1.setNegativeButton(ButtomNameNO, click);
        alertDialogBuilder1.show();
    }

    /**
     * The first label and listener go to the negative button and the second pair to the positive
     * one. The platform places each button by its role, not by the order of the arguments.
     */
    public static void Alert2Button(final Context context, final String message, final String ButtomNameNO, final String ButtomNo, final DialogInterface.OnClickListener click, final DialogInterface.OnClickListener click2) {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
        alertDialogBuilder1.setMessage(message);
        alertDialogBuilder1.setNegativeButton(ButtomNameNO, click);
        alertDialogBuilder1.setPositiveButton(ButtomNo, click2);
        alertDialogBuilder1.show();
    }
}
