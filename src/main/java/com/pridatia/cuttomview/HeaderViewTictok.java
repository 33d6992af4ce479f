/*
 * A title bar for the TikTok screen that returns to the main menu on back and holds a logout
 * dialog tied to a local TikTok store. The store handle is opened once in init, but its rows are
 * read again at each use, always taking the first one, so at least one row must exist when the
 * right-icon branch or the confirm button runs. The right icon is hidden from the start. A col1
 * value of "0" keeps the logout dialog from opening.
 */
package com.pridatia.cuttomview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatia.PSIRemote.DatabaseOfline.DatabaseTiktok;
import com.pridatia.PSIRemote.MainMenuS3;
import com.pridatia.PSIRemote.R;

public class HeaderViewTictok extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView ibBack;
    private ImageView click_packget;
    private TextView tvTitle;
    private TextView tvBack;
    private DatabaseTiktok dataTiktok;


    public HeaderViewTictok(Context context) {
        super(context);
        this.context = context;
    }

    public HeaderViewTictok(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.header_tiktok, null),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ibBack = (ImageView) findViewById(R.id.ibBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        click_packget = (ImageView) findViewById(R.id.click_packget);
        // The store is opened here with the view's context and reused by both the icon branch and
        // the dialog.
        dataTiktok = new DatabaseTiktok(context);
        tvBack = (TextView) findViewById(R.id.bb);
        tvBack.setOnClickListener(this);
        tvBack.setText(getResources().getString(R.string.Back));
        ibBack.setOnClickListener(this);
        // INVISIBLE keeps the icon's layout space, so the title does not shift while the icon is
        // hidden.
        click_packget.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ibBack) || v.equals(tvBack)) {
            // Back starts the main menu before finishing this screen, then slides out to the
            // right.
            Intent intent = new Intent(context, MainMenuS3.class);
            context.startActivity(intent);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v.equals(click_packget)) {
            String col1 = dataTiktok.SelectAllData().get(0).get("col1");
            // Any col1 value other than the text "0" opens the logout dialog.
            if (!col1.equals("0")) {
                LogoutTiktok();
            }
        }

    }

    public void setTextTitle(String p) {
        tvTitle.setText(p);
    }

    private void LogoutTiktok() {

        final Dialog dialog = new Dialog((Activity) context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogsycn);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.outTiktok));
        TextView massmess = (TextView) dialog.findViewById(R.id.massmess);
        massmess.setText(getResources().getString(R.string.thisTiktok));

        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
        // The cancel button only closes the dialog and leaves the store unchanged.
        cancelBtn.setText(getResources().getString(R.string.Request_item));
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setText(getResources().getString(R.string.confirm));
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // col1 is read again when confirm is tapped and passed first to UpdateData,
                // followed by two "0" values and empty strings for the rest.
                String col1 = dataTiktok.SelectAllData().get(0).get("col1");
                dataTiktok.UpdateData(col1, "0", "0", "", "", "", "", "", "", "", "");
                dialog.dismiss();

            }

        });

        dialog.show();

    }
}
