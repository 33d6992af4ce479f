package DialogCreate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pridatia.PSIRemote.R;

/**
 * Information popup (layout pop_up_layout) shown over the screen of the tapped view. A tap on the
 * popup or outside it closes it.
 */
public class PopUpClass {

    public void showPopupWindow(final View view) {
        Context context = view.getContext();
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_up_layout, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupView.findViewById(R.id.popup_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The view may belong to a dialog that was just closed, so the popup is placed on the
        // window of the activity behind it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
