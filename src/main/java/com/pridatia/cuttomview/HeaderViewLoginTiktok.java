/*
 * A title bar inflated from headertiktok whose back arrow and back label finish the host Activity
 * with a slide-out to the right. Children are found only when the attribute constructor runs, as
 * it does during XML inflation, so setTextTitle needs an instance built from XML. The context is
 * cast to Activity when leaving, so it must be one.
 */
package com.pridatia.cuttomview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatia.PSIRemote.R;

public class HeaderViewLoginTiktok extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView ibBack;

    private TextView tvTitle;
    private TextView tvBack;
    private LinearLayout layoutBack;


    /**
     * This constructor leaves the child views null, because init runs only from the attribute
     * constructor.
     */
    public HeaderViewLoginTiktok(Context context) {
        super(context);
        this.context = context;
    }

    public HeaderViewLoginTiktok(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // The inflated layout is added without a parent and spans the full width at its own
        // height.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.headertiktok, null),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ibBack = (ImageView) findViewById(R.id.ibBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        layoutBack = (LinearLayout) findViewById(R.id.layoutBack);

        tvBack = (TextView) findViewById(R.id.bb);

        tvBack.setOnClickListener(this);

        ibBack.setOnClickListener(this);
        layoutBack.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v.equals(ibBack) || v.equals(tvBack)) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    public void setTextTitle(String p) {
        tvTitle.setText(p);
    }


}
