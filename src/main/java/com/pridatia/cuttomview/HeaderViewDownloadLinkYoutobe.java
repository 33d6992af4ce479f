/*
 * A title bar for the YouTube screens whose right icon works in one of two modes held in
 * check_step. In mode 0 the icon opens the saved link list when the store has rows, and shows a
 * notice when it has none. In mode 1 it saves the link held in shared static fields, skipping
 * duplicates and capping the store size. Hosts choose the mode and icon through setTextImageLoad
 * and setTextImageLoadhit. The context must be an Activity.
 */
package com.pridatia.cuttomview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatia.PSIRemote.DatabaseOfline.DataLinkYoutube;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote.MainActicityAddLinkYoutube;
import com.pridatia.PSIRemote.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class HeaderViewDownloadLinkYoutobe extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView ibBack;
    private ImageView click_packget;
    private TextView tvTitle;
    private TextView tvBack;
    /**
     * This mode flag holds 0 or 1: 0 opens the saved list and 1 saves the current link. It starts
     * at 0 until a setter changes it.
     */
    private int check_step = 0 ;//0 หรื้อ1
    private DataLinkYoutube databaseaddlink;


    public HeaderViewDownloadLinkYoutobe(Context context) {
        super(context);
        this.context = context;
    }

    public HeaderViewDownloadLinkYoutobe(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.bar_youtube_androidnewaddsyncdata, null),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ibBack = (ImageView) findViewById(R.id.backimage);
        tvTitle = (TextView) findViewById(R.id.settitle);
        click_packget = (ImageView) findViewById(R.id.syncdata);

        tvBack = (TextView) findViewById(R.id.bb);
        tvBack.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvBack.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        tvBack.setText(context.getString(R.string.Back));
        click_packget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(ibBack) || v.equals(tvBack)) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else if (v.equals(click_packget)) {
        	
            if (check_step == 0) {
                databaseaddlink = new DataLinkYoutube(this.context);
                if (databaseaddlink.SelectAllData().size() > 0) {

                    Intent intent = new Intent(context, MainActicityAddLinkYoutube.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_out_right, R.anim.pull_in_left);

                } else {

                    showDialogOne(this.context, context.getString(R.string.check_link), this.context.getString(R.string.OK), 0);
                }
            } else {

                // A link of length 0 or 1 counts as absent, so only the passss notice is shown and
                // nothing is written.
                if (File_Confix_Data.link_url.length() > 1) {
                    databaseaddlink = new DataLinkYoutube(context);
                    // Below 201 rows a new link is added without removing any. For example, with
                    // 200 rows the insert makes 201, and the next new link takes the else branch.
                    if (databaseaddlink.SelectAllData().size() < 201) {
                        // Any exception from the lookup or the save is dropped, and no notice is
                        // shown.
                        try {
                            /// Save Links
                            android.database.Cursor Resutl_Data_openhack = databaseaddlink.SelectLink(File_Confix_Data.link_url);

                            // A null cursor from SelectLink is read as no stored row for this
                            // link, and only that case inserts. A non-null cursor is closed and
                            // the save_data_secc notice is shown, so repeat taps do not add a
                            // second row.
                            if (Resutl_Data_openhack == null) {
                                Savedata();
                            } else {

                                Resutl_Data_openhack.close();
                                showDialogOne(this.context, context.getString(R.string.save_data_secc), this.context.getString(R.string.OK), 0);
                            }
                        } catch (Exception e) {
                        }
                    } else {

                        // The delete runs after the duplicate lookup, only when a new link is
                        // about to be inserted.
                        try {
                            android.database.Cursor Resutl_Data_openhack = databaseaddlink.SelectLink(File_Confix_Data.link_url);

                            if (Resutl_Data_openhack == null) {
                                // At the cap, the first row that SelectAllData returns is deleted
                                // by its Code value before the insert, which keeps the count at
                                // 201.
                                databaseaddlink.DeleteData(databaseaddlink.SelectAllData().get(0).get("Code"));
                                Savedata();
                            } else {
                                Resutl_Data_openhack.close();
                                showDialogOne(this.context, context.getString(R.string.save_data_secc), this.context.getString(R.string.OK), 0);
                            }
                        } catch (Exception e) {
                        }

                    }


                } else {

                    showDialogOne(this.context, context.getString(R.string.passss), this.context.getString(R.string.OK), 0);

                }

            }
        }

    }

    public void setTextTitle(String p) {
        tvTitle.setText(p);
    }

    public void setTextImageLoad(int img) {
        // Sets save mode with the caller's image, so the next icon tap saves the link instead of
        // opening the list.
        check_step = 1;
        click_packget.setImageResource(img);
    }

    public void setTextImageLoadhit() {
        check_step = 0;
        click_packget.setImageResource(R.drawable.playlist_icon);
    }


    /**
     * The same non-cancellable one-button notice as in the download-link header: the text goes in
     * the title view, and only the button dismisses the dialog.
     */
    public void showDialogOne(Context context, String Title_gg, String btn_text, int cc) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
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

    private void Savedata() {
        // The date is stored as day-month-year text, with two digits for the day and for the
        // month.
        SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
        Date dateNow = new Date();
        try {

            check_step = 1;
            click_packget.setImageResource(R.drawable.fav_active_icon);
            // The call passes null first, then the link, the formatted date and the link name,
            // with empty strings for every remaining value.
            databaseaddlink.InsertData(null, File_Confix_Data.link_url, sf.format(dateNow).toString(), File_Confix_Data.name_link, "", "", "", "", "", "", "");

        } catch (Exception ex) {


        }
    }
}
