/*
 * Shows the signed-in account's name and the social login it came from, keeps a stored on/off data
 * flag behind a checkbox, and handles the request to delete the account. onCreate reads the first
 * row of the local profile table to fill the name and mark the Facebook or LINE button. The
 * checkbox is read from, and written back to, the first row of the Databasesenddata table.
 * Deletion runs from a tap on delete_user to the DialogTwoButton_ confirmation, then
 * DeleteStatusS, which sends the request, then SuccessdataSSS, which on success deletes the local
 * profile row and opens the login screen. Every read of either table goes through
 * SelectAllData().get(0), so the screen works only on the first row.
 */
package com.pridatia.PSIRemote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.DatabaseOfline.Databasesenddata;
import com.pridatia.cuttomview.HeaderActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Profile_User extends HeaderActivity {
    /**
     * Local profile table. Column col2 is shown as the name, col4 is compared with "facebook" and
     * "line", col1 is sent as member_id, and Code is the key passed to DeleteData.
     */
    private DatabaseProfileUser profileUser;

    TextView backLabel;
    TextView settitle;
    private Databasesenddata senddata;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.profile_information);
        // Both tables are created before any view code below reads from them.
        profileUser = new DatabaseProfileUser(this);
        senddata = new Databasesenddata(this);
        settitle = (TextView) findViewById(R.id.settitle);
        ImageView backButton = (ImageView) findViewById(R.id.backimage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backLabel = (TextView) findViewById(R.id.bb);
        backLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // SetLag writes to settitle and backLabel, so it must run after both are found.
        SetLag();

        LinearLayout delete_user = (LinearLayout) findViewById(R.id.delete_user);
        delete_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date shown is now plus 15 days. The pattern uses HH, a 24-hour clock, so a
                // tap at 14:30 prints the later time as 14:30:00.
                Date c = Calendar.getInstance().getTime();

                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                cal.setTime(c);
                cal.add(Calendar.DATE,15);
                String date1 = df.format(cal.getTime());

                // The message is Confirm_account1, then the date, a space and Confirm_account2, so
                // the two strings need their own surrounding spacing.
                String massese = getResources().getString(R.string.Confirm_account1) + date1+" "+ getResources().getString(R.string.Confirm_account2);
                // Only the OK button of this dialog goes on to DeleteStatusS; Cancel just closes
                // it.
                DialogTwoButton_(0,getResources().getString(R.string.Confirm_account),massese,getResources().getString(R.string.Cancel),getResources().getString(R.string.OK));
            }
        });
        TextView name_user = (TextView) findViewById(R.id.name_user);
        Button btn_connect_facebook = (Button) findViewById(R.id.btn_connect_facebook);
        Button btn_connect_line = (Button) findViewById(R.id.btn_connect_line);
// Every read below uses the first profile row. If there is no row or a column is missing, the
// catch opens the login screen and finishes this activity.
try{
    name_user.setText(""+profileUser.SelectAllData().get(0).get("col2").toString());
    // The comparison is exact and case-sensitive; any other col4 value leaves both buttons as the
    // layout defines them.
    if(profileUser.SelectAllData().get(0).get("col4").toString().equals("facebook")){
        btn_connect_facebook.setText(getResources().getString(R.string.connected));
        btn_connect_facebook.setBackgroundResource( R.drawable.bg_d_setting);
    }else if(profileUser.SelectAllData().get(0).get("col4").toString().equals("line")){
        btn_connect_line.setText(getResources().getString(R.string.connected));
        btn_connect_line.setBackgroundResource( R.drawable.bg_d_setting);
    }
}catch (Exception e){
    Intent intent = new Intent(Profile_User.this, Activity_Login.class);
    startActivity(intent);
    PSI_Debug.out("Exception onStartConnect "  );
    // Finishing after starting the login screen removes this screen from the back stack, so Back
    // from login does not return to an empty profile.
    finish();
}


        Button btn_datadetail = (Button) findViewById(R.id.btn_datadetail);

        btn_datadetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Profile_User.this);
                // The two strings are joined with no separator between them.
                builder.setMessage(getResources().getString( R.string.data_information)+getResources().getString( R.string.data_information1));
                // Add the button
                builder.setPositiveButton( getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                // The positive button exists only once the dialog is shown, so the colour is set
                // after show().
                Button bq = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                bq.setTextColor(Color.WHITE);
            }
        });

        check1 = (CheckBox) findViewById(R.id.checkBox2);
        // The box starts checked only when a first row exists and its col1 is exactly "1". An
        // empty table or any other value leaves it unchecked.
        if(senddata.SelectAllData().size()>0){
            if(senddata.SelectAllData().get(0).get("col1").equals("1")){
                check1.setChecked(true);
            }else{
                check1.setChecked(false);
            }
        }else{
            check1.setChecked(false);
        }


        check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, isChecked already holds the state after this click.
                if (((CheckBox) v).isChecked()) {
                    if(senddata.SelectAllData().size()>0){
                        String vx = senddata.SelectAllData().get(0).get("Code").toString();
                        // Rewrites the first row, found by its Code, with "1" followed by nine
                        // empty strings.
                        senddata.UpdateData(vx,"1","","","","","","","","","");
                    }else{
                        // The first check creates the row with a null key, so later clicks take
                        // the update branch above.
                        senddata.InsertData(null,"1","","","","","","","","","");
                    }
                } else {
                    String vx = senddata.SelectAllData().get(0).get("Code").toString();
                    // Stores "0", so the next onCreate shows the box unchecked.
                    senddata.UpdateData(vx,"0","","","","","","","","","");
                }
            }
        });


    }
    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }
    /**
     * Reloads the header texts from the current resources.
     */
    private void SetLag(){

        settitle.setText(getString(R.string.Account));
        backLabel.setText(getString(R.string.Back));
    }
    private CheckBox check1;
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the confirmation dialog on the UI thread. It cannot be cancelled by Back or by
     * tapping outside it, so it closes only through one of its two buttons.
     */
    private void DialogTwoButton_(final int type, final String title, final String massese , final String title_cancel, final String title_ok) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Dialog dialog = new Dialog(Profile_User.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                // A transparent window background lets the layout's own background shape show
                // without the default dialog frame.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_two_button_twotitle_g);
                TextView stitle;
                stitle = (TextView) dialog.findViewById(R.id.title);
                stitle.setText(title);
                TextView smassese;
                smassese = (TextView) dialog.findViewById(R.id.massmess);
                smassese.setText(massese);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setText(title_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button ok = (Button) dialog.findViewById(R.id.ok_btn);
                ok.setText(title_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DeleteStatusS();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private void DeleteStatusS(){

        // The progress dialog opened here is closed by Dialog_dismiss in both branches of
        // SuccessdataSSS.
        Dialog_show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("member_id", profileUser.SelectAllData().get(0).get("col1"));
        // The delete request sends the first row's col1 as member_id, with delete_status "2".
        map.put("delete_status", "2");
        RequestHandler.getInstance().getRequestget_member_deletestatus_s3hybrid(Profile_User.this, "http://remoteservice.example/api/update_member_deletestatus_s3hybrid",
                "update_member_deletestatus_s3hybrid", map, new RequestListener() {
                    @Override
                    public void onSuccess(HashMap<String, Object> result) {
                        SuccessdataSSS(result);
                    }
                    @Override
                    public void onFailure(HashMap<String, Object> result) {
                        // Failures go through the same handler, whose else branch only closes the
                        // progress dialog.
                        SuccessdataSSS(result);
                    }
                });
    }
    private void SuccessdataSSS(HashMap<String , Object>result) {

        // Reads three keys from the result map: Status decides the branch, Data is only logged,
        // and Name picks the action.
        Boolean Status = (Boolean) result.get("Status");
        String Data = (String) result.get("Data");
        String Name = (String) result.get("Name");
        if (Status) {
            PSI_Debug.out(""+Data);
            Dialog_dismiss();
            switch (Name) {
                case "update_member_deletestatus_s3hybrid":

                    // Removes the local profile row. If no row is left, the next time this screen
                    // opens the catch in onCreate sends the user to login.
                    profileUser.DeleteData(profileUser.SelectAllData().get(0).get("Code"));
                    Intent intent = new Intent(Profile_User.this, Activity_Login.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        } else {
            // On a false Status the screen stays open and nothing local changes.
            Dialog_dismiss();
        }
    }

}
