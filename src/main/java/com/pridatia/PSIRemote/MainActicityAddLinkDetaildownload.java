/*
 * Shows one saved link entry, chosen by the shared index File_Confix_Data.potition_adlink, and
 * lets the user delete it or save changes through confirmation dialogs backed by
 * DataLinkCustomDownload. onCreate reads the entry's col1 and col3 values into the hidden link
 * field and the title, and every later read looks the entry up again through SelectAllData() with
 * the same index. The floating button and a broadcast receiver form a loop: the button hides
 * itself and broadcasts POSITION=OPEN, and the receiver opens the remote menu dialog or, for any
 * other POSITION value, closes it and shows the button again. The receiver exists only between
 * onStart and onStop, so broadcasts sent while the activity is stopped reach no receiver here.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatia.PSIRemote.DatabaseOfline.DataLinkCustomDownload;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MainActicityAddLinkDetaildownload extends HeaderActivity implements  DialogClickInterface, View.OnClickListener {
    /**
     * Shown in onResume unless File_Confix_Data.Mac is "-"; hidden when tapped and shown again by
     * a non-OPEN broadcast.
     */
    private MovableFloatingActionButton floatingActionButton;
    private TextView tvTitle, backLabel;
    private ImageView ibBack;
    private LinearLayout layoutBack;
    /**
     * Each SelectAllData() call rereads the entries, so the row at potition_adlink is looked up
     * fresh for every display, compare, update and delete.
     */
    private DataLinkCustomDownload databaseaddlink;
    private EditText name_vedio_1;
    private LinearLayout tabmenu;
    private TextView name_title;
    private MyMainReceiver myMainReceiver;
    /**
     * Both menu dialogs stay null until the first OPEN broadcast creates them.
     */
    private DialogReMoteMenu reMoteMenu=null;
    private DialogReMoteMenuNumber reMoteMenunumber=null;
    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        // layoutBack also has this listener but matches neither view, so tapping it does nothing
        // here.
        if (view.equals(ibBack) || view.equals(backLabel)) {
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_addlinkdetaildownload);
        ibBack = (ImageView) findViewById(R.id.ibBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        layoutBack = (LinearLayout) findViewById(R.id.layoutBack);
        backLabel = (TextView) findViewById(R.id.bb);
        tvTitle.setText(getResources().getString(R.string.Linkdetails));
        floatingActionButton = (MovableFloatingActionButton) findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the button stops a second tap while the menu is open; the receiver makes
                // it visible again.
                floatingActionButton.setVisibility(View.GONE);
                Intent i = new Intent();
                i.setAction(File_Confix_Data.Type_Brod);
                i.putExtra("POSITION","OPEN");
                // Sent from the application context with the same action the receiver in onStart
                // filters on, so this activity's own receiver handles it.
                getApplicationContext().sendBroadcast(i);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });
        backLabel.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        databaseaddlink=new DataLinkCustomDownload(this);
        tabmenu=(LinearLayout)findViewById(R.id.tabmenu);
        name_vedio_1=(EditText)findViewById(R.id.name_vedio_1);
        // The field starts with the stored col1 value, which onBackPressed later compares against
        // to detect an edit.
        name_vedio_1.setText(databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col1"));
        name_title=(TextView)findViewById(R.id.name_title);
        name_title.setText(databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col3"));
        // The link field, the edit button and the tab menu all start hidden, so only the delete
        // button is usable here.
        name_vedio_1.setVisibility(View.GONE);
        Button edite_link=(Button) findViewById(R.id.edite_link);
        edite_link.setVisibility(View.GONE);
        tabmenu.setVisibility(View.GONE);
        edite_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // && binds tighter than ||, so this passes when the text is longer than 10
                // characters and contains "http", or whenever it contains "https".
                if( name_vedio_1.getText().toString().length()>10 && name_vedio_1.getText().toString().contains("http") || name_vedio_1.getText().toString().contains("https")) {
                    DialogData( getResources().getString(R.string.confirm_recording), getResources().getString(R.string.savelink),"UpdateData");

                }else {
                    Dialog.Alert(MainActicityAddLinkDetaildownload.this, "");
                }

            }
        });
        Button delte_link=(Button) findViewById(R.id.delte_link);
        delte_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogData( getResources().getString(R.string.confirm_deletion), getResources().getString(R.string.thislink),"delete");
            }
        });
    }
    /**
     * Returns false when there is no active network, because getActiveNetworkInfo() then gives
     * null, and true while the network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    @Override
    public void onBackPressed() {

     // Leaves at once when both the link text and the title still equal the stored col1 and col3;
     // otherwise it asks before saving.
     if(databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col1").equals(name_vedio_1.getText().toString())  && databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col3").equals(name_title.getText().toString())){
      finish();
     }else {
         // An edited link that no longer contains "http" is dropped without asking, and the
         // activity closes.
         if(name_vedio_1.getText().toString().contains("http") || name_vedio_1.getText().toString().contains("https")){
             DialogDataCheck(getResources().getString(R.string.confirm_recording), getResources().getString(R.string.savelink),"UpdateData");
         }else {
             finish();
         }

     }
       

    }

    @Override
    public void onClickPositiveButton(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case 0:
                // Case 0 only dismisses the dialog; other button values are ignored.
                Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                dialog.dismiss();
                break;
        }

    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int whichButton) {

    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Needs a focused view because its window token is what the input method manager closes
        // the keyboard for; with no focus or an inactive input method it does nothing.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * type "delete" removes the row; any other value, as with "UpdateData" from the edit button,
     * overwrites it, and both paths close the activity after the database call.
     */
    private void DialogData(String title_alert, String msg, final String type){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(msg);
        builder1.setTitle(title_alert);
        builder1.setPositiveButton(
                getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(type.equals("delete")){
                            // The row's "Code" value is the key passed to DeleteData, read before
                            // the row is gone.
                            databaseaddlink.DeleteData(databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("Code"));
                            finish();

                        }else {
                            // The stored date is day-month-year with two-digit day and month,
                            // taken from the moment the user confirms.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = new Date();
                            // Arguments are the row key, the current link text, today's date, the
                            // title, then seven empty strings, so those later columns are stored
                            // as empty.
                            databaseaddlink.UpdateData(databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("Code"),name_vedio_1.getText().toString(),dateFormat.format(date).toString(),name_title.getText().toString(),"","","","","","","");
                            finish();
                        }

                    }
                });

        builder1.setNegativeButton(
                getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        // getButton only returns the buttons once the dialog has been shown, so the white text
        // colour is set after show().
        Button negativeButton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.WHITE);
        Button positiveButton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.WHITE);
    }
    /**
     * Used only from onBackPressed: confirming saves the edit like DialogData's update path, while
     * Cancel hides the keyboard and closes without saving, so leaving always ends the activity.
     * The type argument is not read.
     */
    private void DialogDataCheck(String title_alert, String msg, final String type){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(msg);
        builder1.setTitle(title_alert);
        builder1.setPositiveButton(
                getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = new Date();
                        databaseaddlink.UpdateData(databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("Code"),name_vedio_1.getText().toString(),dateFormat.format(date).toString(),name_title.getText().toString(),"","","","","","","");
                        finish();

                    }
                });

        builder1.setNegativeButton(
                getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        hideSoftKeyboard(MainActicityAddLinkDetaildownload.this);
                        finish();
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        Button negativeButton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.WHITE);
        Button positiveButton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.WHITE);
    }
    ////////////////////////////////////////////////////// BroadCast Reseiver/////////////////////////////////////////////////////
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the one action registered in onStart is handled.
            if(intent.getAction().equals(File_Confix_Data.Type_Brod)){
                switch (intent.getStringExtra("POSITION")){
                    // Fresh dialog objects are created on every OPEN broadcast, replacing any
                    // earlier ones held in the fields.
                    case "OPEN":
                        reMoteMenu=new DialogReMoteMenu();
                        reMoteMenunumber=new DialogReMoteMenuNumber();
                        reMoteMenu.showDialog(MainActicityAddLinkDetaildownload.this);
                        break;
                    // Any POSITION other than "OPEN" closes both menu dialogs and brings the
                    // floating button back.
                    default:
                        reMoteMenunumber.disbleshowDialog();
                        reMoteMenu.disbleshowDialog();
                        floatingActionButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

    }
    /**
     * The null check covers stopping the activity before any OPEN broadcast has created the menu.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The menu is closed before the receiver goes away, since after that no broadcast can
        // close it.
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // "-" in File_Confix_Data.Mac keeps the floating button hidden; any other value shows it
        // each time the activity resumes.
        if(File_Confix_Data.Mac.equals("-")){
            floatingActionButton.setVisibility(View.GONE);
        }else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();

        // A new receiver is made on each start and paired with the unregister in onStop;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        registerReceiver(myMainReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }
}
