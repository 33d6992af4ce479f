/*
 * A title bar whose sync icon checks a local link store before going on. The runtime type of the
 * host Activity decides which store is checked, so the same view serves two screens without any
 * setup. A non-empty store leads to its sync screen. An empty store raises a one-button notice
 * that can only be closed through that button. Back taps finish the host with a slide-out, and
 * every action assumes the context is an Activity.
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

import com.pridatia.PSIRemote.DatabaseOfline.DataLinkCustomDownload;
import com.pridatia.PSIRemote.DatabaseOfline.DataLinkYoutube;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote.MainActicityAddLinkYoutube;
import com.pridatia.PSIRemote.MainActicityAddSyncData;
import com.pridatia.PSIRemote.MainActicityYoutubeAddSync;
import com.pridatia.PSIRemote.R;

/**
 * Header whose sync icon opens a sync screen only when saved links exist. The screen that hosts
 * it chooses between the YouTube link store and the custom link store.
 */
public class HeaderViewDownloadLink extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView ibBack;
    private ImageView click_packget;
    private TextView tvTitle;
    private TextView tvBack;

    // database
    private DataLinkCustomDownload databaseaddlink;
    /**
     * Both store handles are opened fresh on each sync tap rather than in init, so the row count
     * reflects links saved after the header was built.
     */
    private DataLinkYoutube databaseaddlinkyoutube;


    public HeaderViewDownloadLink(Context context) {
        super(context);
        this.context = context;
    }

    public HeaderViewDownloadLink(Context context, AttributeSet attrs) {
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
        click_packget.setImageResource(R.drawable.sync_icon);

        tvBack = (TextView) findViewById(R.id.bb);

        tvBack.setOnClickListener(this);

        // The back label text is set from the string resources here rather than taken from the
        // layout.
        tvBack.setText(context.getString(R.string.Back));


        ibBack.setOnClickListener(this);
        click_packget.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v.equals(ibBack) || v.equals(tvBack)) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v.equals(click_packget)) {


            // The favourites list syncs its YouTube store; the download list its custom store.
            if (context instanceof MainActicityAddLinkYoutube) {
                databaseaddlinkyoutube = new DataLinkYoutube(this.context);
                // Any row at all is enough to open the sync screen. The count is used only for
                // this zero test.
                if (databaseaddlinkyoutube.SelectAllData().size() > 0) {

					Intent intent = new Intent(HeaderViewDownloadLink.this.context, MainActicityYoutubeAddSync.class);
                    this.context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_out_right, R.anim.pull_in_left);

                } else {
                    // With zero stored links the host stays open and only the not_url notice
                    // appears.
                    showDialogOne(this.context, this.context.getString(R.string.not_url), this.context.getString(R.string.OK), 0);

                }

            } else {
                databaseaddlink = new DataLinkCustomDownload(this.context);
                if (databaseaddlink.SelectAllData().size() > 0) {

					// Any host that is not the YouTube link screen lands in this branch and opens
					// the general sync screen.
					Intent intent = new Intent(HeaderViewDownloadLink.this.context, MainActicityAddSyncData.class);
                    this.context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_out_right, R.anim.pull_in_left);

                } else {
                    showDialogOne(this.context, this.context.getString(R.string.not_url), this.context.getString(R.string.OK), 0);

                }

            }
        }

    }

    public void setTextTitle(String p) {
        tvTitle.setText(p);
    }

    /**
     * Builds a title-less dialog from dialogsycnone, puts the message in its title view and the
     * label on its single button. Because the dialog is not cancellable, back presses and outside
     * taps cannot close it, so the button's dismiss is the only way out.
     */
    public void showDialogOne(Context context, String Title_gg, String btn_text, int cc) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogsycnone);
        TextView content1 = (TextView) dialog.findViewById(R.id.title);
        content1.setText(Title_gg);

        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        okBtn.setText(btn_text);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        dialog.show();

    }

}
