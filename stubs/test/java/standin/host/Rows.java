// Part of the host start: a tap on one view inside a row of a list or grid on the screen (a row's own
// buttons: play, edit …), as the user's finger does. Command: "row LIST N ID"; "row LIST N" reads
// the row's texts.
package standin.host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Rows {
    static String tap(Host host, String what) {
        String[] w = what.split("\\s+");
        int n = Integer.parseInt(w[1]);
        View row = Host.row(host.find(w[0]), n);
        if (row == null) return "row: no row " + n;
        if (w.length < 3) return "row: " + texts(row).trim();
        View v = row.findViewById(host.context().getResources()
                .getIdentifier(w[2], "id", host.context().getPackageName()));
        if (v == null) return "row: no view " + w[2] + " in row " + n;
        v.performClick();
        return "row: tapped " + w[2] + " in row " + n;
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " | ";
        String out = "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out += texts(((ViewGroup) v).getChildAt(i));
        }
        return out;
    }
}
