/*
 * Callbacks for a dialog's positive and negative buttons, passing the dialog and a caller's code.
 */
package com.pridatia.PSIRemote;

import android.content.DialogInterface;

public interface DialogClickInterface {
     void onClickPositiveButton(DialogInterface dialog, int dialogCode);

     void onClickNegativeButton(DialogInterface dialog, int dialogCode);

}
