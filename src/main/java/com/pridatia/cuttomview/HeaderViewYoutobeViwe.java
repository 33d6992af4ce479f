/*
 * A header bar for a YouTube screen whose sync button has two modes, held in check_step. In mode 0
 * it opens MainActicityAddLinkYoutube if any links are stored, or else shows a dialog. In mode 1
 * it saves File_Confix_Data.link_url into DataLinkYoutube unless that link is already there.
 * setTextImageLoad and Savedata set mode 1, setTextImageLoadhit sets mode 0, and each also changes
 * the button image. Results are reported through showDialogOne, and database exceptions in the
 * save path are swallowed.
 */
package com.pridatia.cuttomview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

public class HeaderViewYoutobeViwe extends RelativeLayout implements View.OnClickListener {
    private ImageView ibBack , click_packget;
    private TextView tvTitle,backLabel;
    private Context context ;
    /**
     * 0 selects list mode and 1 selects save mode. Starting at 0 means a fresh header opens the
     * saved list.
     */
    private int check_step = 0;
    /**
     * Opened again on each click that needs it, so each click reads the current table.
     */
    private DataLinkYoutube databaseaddlink;

    public HeaderViewYoutobeViwe(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        init();
    }

    public HeaderViewYoutobeViwe(Context context) {
        super(context);
        this.context = context ;
    }

    private void init() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.bar_youtube_androidnewaddsyncdata, null);
        addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ibBack = (ImageView) findViewById(R.id.backimage);
        tvTitle =  findViewById(R.id.settitle);
        click_packget =  findViewById(R.id.syncdata);
        backLabel =  findViewById(R.id.bb);
        // Adds the underline flag to the label's existing paint flags.
        backLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        backLabel.setText(context.getString(R.string.Back));
        click_packget.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.equals(ibBack) || v.equals(backLabel)){
        }
        else if(v.equals(click_packget)){
            // List mode opens the saved links only when at least one row exists.
            if(check_step == 0) {
                 databaseaddlink = new DataLinkYoutube(context);
                if(databaseaddlink.SelectAllData().size() > 0) {
                    Intent intent = new Intent(context, MainActicityAddLinkYoutube.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_out_right, R.anim.pull_in_left);
                }
                else{
                    showDialogOne(context, context.getString(R.string.check_link), context.getString(R.string.OK), 0);

                }
            }
            else{
                // A link of zero or one character is not saved, and the passss dialog is shown
                // instead.
                if (File_Confix_Data.link_url.length() <=1) {
                    showDialogOne(context, context.getString(R.string.passss), context.getString(R.string.OK), 0);
                }
                else{
                    databaseaddlink = new DataLinkYoutube(context);
                    // Up to 200 stored rows, the link is saved directly. At 201 or more, the row
                    // at index 0 is deleted before saving a new link. With 201 stored, one is
                    // removed and one is added, so the count stays at 201.
                    if(databaseaddlink.SelectAllData().size() < 201) {
                        // A null cursor means the link is not stored yet, so it is saved. A
                        // non-null cursor means the link is already present: the cursor is closed
                        // and save_data_secc is shown.
                        try {
                            Cursor mCursor = databaseaddlink.SelectLink(File_Confix_Data.link_url);
                            if(mCursor == null){
                                Savedata();
                            }
                            else{
                                mCursor.close();
                                showDialogOne(context, context.getString(R.string.save_data_secc), context.getString(R.string.OK), 0);

                            }
                        } catch (Exception e) {

                        }
                    }
                    else{
                        try {
                            Cursor mCursor = databaseaddlink.SelectLink(File_Confix_Data.link_url);
                            if(mCursor == null){
                                // Removes the row at index 0 of a fresh query to make room before
                                // inserting.
                                databaseaddlink.DeleteData(databaseaddlink.SelectAllData().get(0).get("Code"));
                                Savedata();
                            }
                            else{
                                mCursor.close();
                                showDialogOne(context, context.getString(R.string.save_data_secc), context.getString(R.string.OK), 0);

                            }
                        } catch (Exception e) {

                        }
                    }
                }

            }
        }
    }

    public void setTextTitle(String title) {
        tvTitle.setText(title);
    }
    /**
     * Switches to save mode and shows the image the caller passes.
     */
    public void setTextImageLoad(int mipmap) {

        check_step = 1 ;
        click_packget.setImageResource(mipmap);
    }
    /**
     * Returns to list mode and restores the playlist icon.
     */
    public void setTextImageLoadhit() {
        check_step =  0 ;
        click_packget.setImageResource(R.drawable.playlist_icon);
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the single button is the only
     * way to close it. The window background is transparent so that the layout draws its own
     * frame.
     */
    public  void showDialogOne(Context mContext, String resource, String resource1, int power){
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialogsycnone);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(resource);
        Button back_btn = (Button) dialog.findViewById(R.id.ok_btn);
        back_btn.setText(resource1);
        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }


    private void Savedata(){
        // The date is formatted as two-digit day, two-digit month and four-digit year, joined by
        // hyphens, in the device's default locale.
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");
        Date now = new Date();
        String strDate = sdfDate.format(now);
        try {
            // Mode 1 and the active icon are set before the insert. A later click then finds the
            // link already stored and shows save_data_secc.
            check_step = 1 ;
            click_packget.setImageResource(R.drawable.fav_active_icon);
            // Inserts with a null first value, then the link, the date and the name, with empty
            // strings for the remaining columns.
            databaseaddlink.InsertData(null, File_Confix_Data.link_url, strDate.toString(), File_Confix_Data.name_link, "", "", "", "", "", "", "");
        } catch (Exception e) {

        }
    }




}
