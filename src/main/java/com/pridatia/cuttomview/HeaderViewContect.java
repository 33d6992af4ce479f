/*
 * A title bar built on the header_vod layout, with its right icon set to a call center image that
 * opens the contact screen. Back taps finish the host Activity and slide it out to the right. The
 * icon tap starts the contact screen without finishing the host. Only the attribute constructor
 * inflates the children, so the view must come from XML before setTextTitle is called. The context
 * must be an Activity.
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

import com.pridatia.PSIRemote.ContectALL;
import com.pridatia.PSIRemote.R;

public class HeaderViewContect extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView ibBack;
    private ImageView click_packget;
    private TextView tvTitle;
    private TextView tvBack;


    /**
     * This constructor leaves every child view null, because only the two-argument constructor
     * calls init.
     */
    public HeaderViewContect(Context context) {
        super(context);
        this.context = context;
    }

    public HeaderViewContect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.header_vod, null),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ibBack = (ImageView) findViewById(R.id.ibBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        click_packget = (ImageView) findViewById(R.id.click_packget);
        click_packget.setImageResource(R.drawable.callcenter_icon);

        tvBack = (TextView) findViewById(R.id.bb);

        tvBack.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        click_packget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ibBack) || v.equals(tvBack)) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v.equals(click_packget)) {

            // The forward transition passes push_out_right then pull_in_left, the reverse of the
            // pair that the back branch passes.
            Intent intent = new Intent(context, ContectALL.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_out_right, R.anim.pull_in_left);
        }

    }

    public void setTextTitle(String p) {
        tvTitle.setText(p);
    }

}
