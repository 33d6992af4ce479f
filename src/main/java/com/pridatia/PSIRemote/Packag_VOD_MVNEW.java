/*
 * Shows the packages a user can buy as a list of radio rows and the days left on current packages,
 * then hands the chosen package on to payment. Each start issues the "getpackage" request, and
 * only a "0000" reply to it builds the rows and issues the "history" request, so the history data
 * always arrives second. Both replies go through DataFinish, which stores them in GlobalVar for
 * SetDataPak, the history button and the history screen to read. Tapping a row stores its index in
 * check_p/dcount_packeg and rebuilds every row, and the book button copies that index to
 * File_Confix_Data.p_pak before opening PaymentViewMV.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;

import Services.GlobalVar;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewContect;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class Packag_VOD_MVNEW extends HeaderActivity {


    private Button bookpagkeg_packag;
    private DatabaseProfileUser profileUser;
    private HeaderViewContect headerView;

    /**
     * Becomes true once a row is tapped and false again when booking opens payment. A rebuild in
     * onStart then shows no row checked until a new pick is made.
     */
    private boolean check_p = false;
    /**
     * Index into GetMVGetpackage().getRes_data() of the tapped row. It only counts while check_p
     * is true.
     */
    private int dcount_packeg = 0;
    /**
     * video1 holds one inflated row per package. intent_history_packag opens the history screen.
     */
    private LinearLayout intent_history_packag,video1;

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a progress dialog still showing from outliving this activity's
        // window.
        Dialog_dismiss();
        super.onDestroy();
    }

    /**
     * One callback handles both requests and tells them apart by the "Name" entry. Responses whose
     * Status is not true dismiss the dialog and show an alert.
     */
    public void DataFinish(HashMap<String, Object> hashMap) {
        // Name is the tag that LoadData or LoadHistory passed to porttrueapiserviceNextTV. The
        // same map reaches here from both onSuccess and onFailure.
        Boolean status = (Boolean) hashMap.get("Status");
        String result = (String) hashMap.get("Data");
        String Name = (String) hashMap.get("Name");

        if (Boolean.TRUE.equals(status)) {
            if(Name.equals("getpackage")){
                // The raw JSON must be stored before getMVGetpackage() is read on the next lines,
                // because that getter exposes the parsed form of this string.
                GlobalVar.seturl_Api_mv_getpackage(result);
                PSI_Debug.out("url_Api_mv_getpackage"+result);
                Dialog_dismiss();
                // Only on "0000" are the rows built and the history requested. Any other code
                // shows res_msg, and no history request is made.
                if (GlobalVar.getMVGetpackage().getRes_code().equals("0000")) {
                       SetPartnerList();
                       // LoadHistory shows the dialog again right after SetPartnerList has
                       // dismissed it, and keeps it up until the history reply arrives.
                       LoadHistory();
                }else {
                    Dialog.Alert(this, GlobalVar.getMVGetpackage().getRes_msg());
                }
            }
            else if(Name.equals("history")){
                Dialog_dismiss();
                // Stored globally so SetDataPak, the history button and PackageHistoryMVNEW all
                // read this same reply.
                GlobalVar.setHistoryMV(result);
                PSI_Debug.out("" + result);
                if (GlobalVar.getHistoryMV().getRes_code().equals("0000")) {
                        SetDataPak();
                } else {
                    Dialog.Alert(this, GlobalVar.getHistoryMV().getRes_msg());
                }
            }
        } else {
            Dialog_dismiss();
            Dialog.Alert(this, "Network Error");
        }
    }
    private void SetPartnerList() {
        SetVedio1();
        Dialog_dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vod_packag);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Selectpackage));
        // GlobalVar gets its context here, before its getters are used on the following lines.
        GlobalVar.getInstance(this);
        TextView user_v = (TextView) findViewById(R.id.vvoid_user);
        // Concatenating with "" turns the id into text whatever its type.
        user_v.setText(""+GlobalVar.getVODMVMAIN().getVvod_users_id());
        inti();
        profileUser = new DatabaseProfileUser(this);

        bookpagkeg_packag = (Button) findViewById(R.id.bookpagkeg_packag);
        bookpagkeg_packag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking needs a tapped row. Resetting check_p means a later tap on book without
                // a new pick shows the alert.
                if(check_p){
                    check_p =false;
                    // index of the selected package, read by PaymentViewMV
                    File_Confix_Data.p_pak=dcount_packeg;
                     Intent intent = new Intent(Packag_VOD_MVNEW.this,PaymentViewMV.class);
                     startActivity(intent);
                }else {
                    Dialog.Alert(Packag_VOD_MVNEW.this, Packag_VOD_MVNEW.this.getResources().getString(R.string.Please_select_package));

                }

            }
        });
    }
    private void inti() {
        intent_history_packag = (LinearLayout) findViewById(R.id.intent_history_packag);
        video1 = (LinearLayout) findViewById(R.id.video1);
        intent_history_packag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored history reply, so it depends on the "history" request having
                // finished. An empty receipt list shows the no-history alert and does not open the
                // screen.
                if(GlobalVar.getHistoryMV().getRes_data().getReceipt().size()>0){
                    Intent intent = new Intent(Packag_VOD_MVNEW.this, PackageHistoryMVNEW.class);
                    startActivity(intent);
                }else {
                    Dialog.Alert(Packag_VOD_MVNEW.this, Packag_VOD_MVNEW.this.getResources().getString(R.string.Nohistory));
                }

            }
        });
    }
    private void SetVedio1() {
        // Clearing first keeps rows from piling up, because every tap on a radio rebuilds the
        // whole list.
        video1.removeAllViews();
        AddHol();
    }
    private void  AddHol(){

        // The radios sit in separate inflated views, not in a RadioGroup, so only one stays
        // checked through this rebuild. With three packages, tapping the second sets dcount_packeg
        // to 1, and the rebuild checks row 1 and unchecks rows 0 and 2.
        for (int i = 0; i <GlobalVar.getMVGetpackage().getRes_data().size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View addView = inflater.inflate(R.layout.activity_item_vod_packag_select, null);
            RadioButton button = (RadioButton) addView.findViewById(R.id.radioButton1);
            if (check_p) {
                if (dcount_packeg == i) {
                    button.setChecked(true);
                } else {
                    button.setChecked(false);
                }
            } else {
                button.setChecked(false);
            }

            ImageView img_p = (ImageView) addView.findViewById(R.id.image_packet);
            TextView Name_p = (TextView) addView.findViewById(R.id.name_packet);
            TextView Name_p_limit = (TextView) addView.findViewById(R.id.text_timedate);
            TextView Name_p_date = (TextView) addView.findViewById(R.id.date_packet);
            // A price of 99 shows "99.-". A price of zero or below shows the free string.
            if (GlobalVar.getMVGetpackage().getRes_data().get(i).getPack_price() > 0) {
                Name_p_date.setText(GlobalVar.getMVGetpackage().getRes_data().get(i).getPack_price() + ".-");
            } else {
                Name_p_date.setText(getResources().getString(R.string.free));
            }

            // Subscribe 1 gives tag 0 and the movies logo, 2 gives tag 1 and the TV logo. Any
            // other value leaves the image and tag unset.
            if (GlobalVar.getMVGetpackage().getRes_data().get(i).getSubscribe() == 1) {
                button.setTag(0);
                Picasso.get().load(R.drawable.logo_next_movies).into(img_p);
            } else if (GlobalVar.getMVGetpackage().getRes_data().get(i).getSubscribe() == 2) {
                button.setTag(1);
                Picasso.get().load(R.drawable.logo_next_tv_).into(img_p);
            }

            Name_p.setText(GlobalVar.getMVGetpackage().getRes_data().get(i).getPack_name() + " " + GlobalVar.getMVGetpackage().getRes_data().get(i).getPack_day() + " วัน");
            Name_p_limit.setText(GlobalVar.getMVGetpackage().getRes_data().get(i).getPack_detail());

            // Copied into a local so the click listener captures this row's index and not the loop
            // variable.
            int potition_data = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    check_p = true;
                    // The rebuild that follows reads dcount_packeg to check only this row.
                    dcount_packeg = potition_data;
                    SetVedio1();
                }
            });
            video1.setTag(i);
            video1.addView(addView);
        }
        // An empty package list hides the book button and adds a single placeholder row in place
        // of package rows.
        if(GlobalVar.getMVGetpackage().getRes_data().size() >0){
            bookpagkeg_packag.setVisibility(View.VISIBLE);
        }else {
            bookpagkeg_packag.setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View addView = inflater.inflate(R.layout.activity_item_notpack, null);
            video1.addView(addView);

        }

    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }




    @Override
    public void onBackPressed() {
        // Leaves without confirmation, unlike the payment screen.
        finish();
    }



    /**
     * Vod and Live are day counts shown in two separate blocks. Zero shows the no-package text and
     * blanks the other two fields. Vod 30 shows "MVTV 30 days package", the remaining label, and
     * "30 " followed by the date string.
     */
    private void SetDataPak(){
        TextView Name_pak = (TextView) findViewById(R.id.name_packet_);
        TextView Name_pak_limit = (TextView) findViewById(R.id.text_timedate_);
        TextView Name_pak_limit_date = (TextView) findViewById(R.id.date_packet_);

        TextView Name_pak_nexttv = (TextView) findViewById(R.id.name_packet_nexttv );
        TextView Name_pak_limit_nexttv = (TextView) findViewById(R.id.text_timedate_nexttv);
        TextView Name_pak_limit_date_nexttv = (TextView) findViewById(R.id.date_packet_nexttv);
        if(GlobalVar.getHistoryMV().getRes_data().getVod() == 0) {
            Name_pak.setText(getResources().getString(R.string.no_package));
            Name_pak_limit.setText("");
            Name_pak_limit_date.setText("");
        }else {
            Name_pak.setText("MVTV "+GlobalVar.getHistoryMV().getRes_data().getVod() + " days package");
            Name_pak_limit.setText(getResources().getString(R.string.remaining));
            Name_pak_limit_date.setText(GlobalVar.getHistoryMV().getRes_data().getVod() + " "+getResources().getString(R.string.date));
        }
        if(GlobalVar.getHistoryMV().getRes_data().getLive() == 0) {
            Name_pak_nexttv.setText(getResources().getString(R.string.no_package));
            Name_pak_limit_nexttv.setText("");
            Name_pak_limit_date_nexttv.setText("");
        }else {
            Name_pak_nexttv.setText("NEXT TV "+GlobalVar.getHistoryMV().getRes_data().getLive() + " days package");
            Name_pak_limit_nexttv.setText(getResources().getString(R.string.remaining));
            Name_pak_limit_date_nexttv.setText(GlobalVar.getHistoryMV().getRes_data().getLive() + " "+getResources().getString(R.string.date));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends an empty parameter map. Both outcomes reach DataFinish tagged "getpackage". When
     * offline it shows an alert instead, and no dialog is opened.
     */
    private void LoadData(){
        if(GlobalVar.isOnline(this)) {
            Dialog_show();
            HashMap<String, Object> hashMap = new HashMap<>();
            RequestHandler.getInstance().porttrueapiserviceNextTV(this, "https://api.vendor.example/service/getpackage", "getpackage", hashMap, new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> hashMap) {
                    DataFinish(hashMap);
                }

                @Override
                public void onFailure(HashMap<String, Object> hashMap) {
                    DataFinish(hashMap);
                }
            });

        }else {
            Dialog.Alert(this, "Not connect network");
        }

    }
    /**
     * Hides the keyboard only when the input method is active and some view has focus, because the
     * window token is taken from the focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Same pattern as LoadData for the history endpoint, with replies tagged "history".
     */
    private void LoadHistory(){
        if(GlobalVar.isOnline(this)) {
            Dialog_show();
            HashMap<String, Object> hashMap = new HashMap<>();
            RequestHandler.getInstance().porttrueapiserviceNextTV(this, "https://api.vendor.example/service/history", "history", hashMap, new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> hashMap) {
                    DataFinish(hashMap);
                }

                @Override
                public void onFailure(HashMap<String, Object> hashMap) {
                    DataFinish(hashMap);
                }
            });

        }else {
            Dialog.Alert(this, "Not connect network");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart runs each time the screen becomes visible again, for example when coming
            // back from payment or history. Both lists are therefore fetched again and the rows
            // rebuilt.
            LoadData();
        }catch (Exception e){

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
