/*
 * A header bar with a back control and a button that opens the Packag_VOD_MVNEW screen. The XML
 * constructor calls init, which inflates header_vod and wires the back icon, the back label and
 * click_packget to this listener. Each action casts the context to Activity to finish it or to set
 * a slide transition, so the view must be hosted by an Activity.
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

import com.pridatia.PSIRemote.Packag_VOD_MVNEW;
import com.pridatia.PSIRemote.R;

public class HeaderViewVOD extends RelativeLayout implements View.OnClickListener {

    private ImageView ibBack, click_packget;
    private TextView tvTitle, backLabel;
    private Context context;

    public HeaderViewVOD(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * No init runs here, so the child views stay null and setTextTitle would throw
     * NullPointerException.
     */
    public HeaderViewVOD(Context context) {
        super(context);
        this.context = context;
    }

    private void init() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_vod, null);
        addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // These lookups search the header added above, so they must follow addView.
        ibBack = findViewById(R.id.ibBack);
        tvTitle = findViewById(R.id.tvTitle);
        click_packget = findViewById(R.id.click_packget);
        backLabel = findViewById(R.id.bb);
        backLabel.setText("" + getResources().getString(R.string.Back));
        backLabel.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        click_packget.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // The icon and the label share the same back action: finish, then slide out to the right.
        if (v.equals(ibBack) || v.equals(backLabel)) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v.equals(click_packget)) {
            // Opens the screen on top of the current one, so going back returns here.
            Intent intent = new Intent(context, Packag_VOD_MVNEW.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    public void setTextTitle(String title) {
        tvTitle.setText(title);
    }


}
