/*
 * A title bar whose back controls go to the main menu instead of the previous screen, and whose
 * right icon opens the VOD package screen. Going back sets the shared next_tv flag, starts the
 * main menu and finishes the host, with no custom transition. The icon tap keeps the host on the
 * stack. Views exist only for instances built from XML, and the context must be an Activity.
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
import com.pridatia.PSIRemote.Packag_VOD_MVNEW;
import com.pridatia.PSIRemote.R;

public class HeaderViewNext extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView ibBack;
    private ImageView click_packget;
    private TextView tvTitle;
    private TextView tvBack;


    public HeaderViewNext(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor runs init, so only XML-built instances have their child views.
     */
    public HeaderViewNext(Context context, AttributeSet attrs) {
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

        tvBack = (TextView) findViewById(R.id.bb);

        tvBack.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        click_packget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ibBack) || v.equals(tvBack)) {

            // Because the static flag is set before startActivity, it is already true when the new
            // screen is created.
            File_Confix_Data.next_tv = true;
            Intent i = new Intent((Activity) context, MainMenuS3.class);
            ((Activity) context).startActivity(i);
            ((Activity) context).finish();

        } else if (v.equals(click_packget)) {

            // This forward move passes pull_in_left then push_out_right, the pair the other
            // headers pass when going back.
            Intent intent = new Intent(context, Packag_VOD_MVNEW.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);


        }

    }

    public void setTextTitle(String p) {
        tvTitle.setText(p);
    }


}
