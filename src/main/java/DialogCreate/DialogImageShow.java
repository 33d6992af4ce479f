/*
 * Shows a custom promotion dialog built from a layout, with no title bar and a transparent window
 * background so that only the layout's own shape is drawn. It is not cancelable, so it closes only
 * through its close icon or its action button, and both of them dismiss it.
 */
package DialogCreate;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatia.PSIRemote.R;

public class DialogImageShow {

    /**
     * Each call builds a new dialog; title sets the heading text and ok sets the action button's
     * label.
     */
    public void showDialog(Context activityS,
                           String img,
                           String title,
                           String ok) {
        final android.app.Dialog dialog = new android.app.Dialog(activityS);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelling disabled, Back and outside taps are ignored, so the two click listeners
        // below are the only exits.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogimagepromotion);

        TextView title_ = (TextView) dialog.findViewById(R.id.title);
        title_.setText(title);

        ImageView bennertrue = (ImageView) dialog.findViewById(R.id.bennertrue);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button playment_ = (Button) dialog.findViewById(R.id.playment_);
        playment_.setText(ok);
        playment_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
