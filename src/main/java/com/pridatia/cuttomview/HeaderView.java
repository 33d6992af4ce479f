/*
 * A reusable title bar that inflates the header layout into itself and turns taps on its back
 * arrow or back label into leaving the host screen. Only the attribute constructor, which XML
 * inflation uses, builds the children, so setTextTitle works only on instances created from a
 * layout. The host context must be an Activity, because leaving casts it to one. A static flag in
 * File_Confix_Data chooses the exit route.
 */
package com.pridatia.cuttomview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote.MainMenuS3;
import com.pridatia.PSIRemote.R;

public class HeaderView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView ibBack;

    private TextView tvTitle;
    private TextView tvBack;
    private LinearLayout layoutBack;

    public HeaderView(Context context) {
        super(context);
        // Unlike the two-argument constructor, this one never calls init, so every child view
        // field stays null.
        this.context = context;
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {

        // The header layout is inflated without a parent and added as this view's child, spanning
        // the full width at its own height.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.header, null),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ibBack = (ImageView) findViewById(R.id.ibBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        layoutBack = (LinearLayout) findViewById(R.id.layoutBack);

        tvBack = (TextView) findViewById(R.id.bb);
        tvBack.setText(context.getString(R.string.Back));

        tvBack.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ibBack) || v.equals(tvBack)) {


            // When the shared flag is set, the main menu is started before this screen finishes,
            // with no custom transition. Otherwise the screen only finishes and slides out to the
            // right.
            if (File_Confix_Data.check_intent_doonee) {

                Intent intent = new Intent(context, MainMenuS3.class);
                context.startActivity(intent);

                ((Activity) context).finish();


            } else {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

            }

        }
    }

    public void setTextTitle(String p) {
        tvTitle.setText(p);
    }


}
