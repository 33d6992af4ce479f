/*
 * Shows one saved link record, picked from DataLinkCustom.SelectAllData() by
 * File_Confix_Data.potition_adlink, with its col1 value in one text field and its col3 value in
 * another. The edit and delete buttons ask for confirmation in an AlertDialog, then update or
 * delete the record by its "Code" value and close the screen. Back navigation compares both fields
 * with the stored record and offers to save only when they differ and the link contains "http".
 * Between onStart and onStop a receiver handles the File_Confix_Data.Type_Brod broadcast that the
 * floating button sends to open a remote menu. BLE notifications from the logged-in device are
 * also watched in that window.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import android.annotation.SuppressLint;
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
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.DatabaseOfline.DataLinkCustom;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own click listener for the three back views, and its own
 * DialogClickInterface for the positive and negative callbacks.
 */
public class MainActicityAddLinkDetail extends HeaderActivity implements DialogClickInterface ,View.OnClickListener{
     private HeaderView headerView;
     /**
      * Set to true in onStart, after the BLE notify call has been issued.
      */
     private boolean check_connext = true;
     private EditText name_vedio_1,name_title;
     private byte [] value_write1 = null;
     private int count_write = 0;
     private ArrayList<byte[]> alist_l1ssss =  new ArrayList<>();
     private boolean check_write = false;
     private ArrayList<Byte> alist_l1 = new ArrayList<>();
    private DataLinkCustom databaseaddlink;
    private MyMainReceiver myMainReceiver;
    /**
     * Hidden when tapped, shown again when the receiver gets a non-OPEN broadcast, and reset on
     * every onResume from File_Confix_Data.Mac.
     */
    private MovableFloatingActionButton floatingActionButton;
    /**
     * Stays null until the first OPEN broadcast, so every use outside the receiver checks for null
     * first.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    private ImageView ibBack;
    private TextView tvTitle;
    private LinearLayout layoutBack;
    private TextView tvBack;
    @Override
    public void onClick(View v) {
        if (v.equals(ibBack) || v.equals(layoutBack) || v.equals(tvBack)){
            // Unsaved changes are found by comparing each field with the stored col1 and col3 of
            // the selected record. A difference in either field leads to the save prompt path.
            if (!databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col1").equals(name_vedio_1.getText().toString()) || !databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col3").equals(name_title.getText().toString())) {
                // The save prompt appears only when the edited link contains "http". Otherwise the
                // edits are dropped and the screen closes without writing. For example, a link
                // changed to "abc" finishes without saving.
                if (name_vedio_1.getText().toString().contains("http") || name_vedio_1.getText().toString().contains("https")) {
                    DialogDataCheck(getResources().getString(R.string.confirm_recording), getResources().getString(R.string.Youfixthislink), "UpdateData");
                } else {
                    finish();
                }
            }else {
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Dialog_dismiss runs before super.onDestroy, while the activity is still valid.
        Dialog_dismiss();

        super.onDestroy();
    }
    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so the screen closes only through finish here or
        // through the buttons of DialogDataCheck.
        if (!databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col1").equals(name_vedio_1.getText().toString()) || !databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col3").equals(name_title.getText().toString())) {
            if (name_vedio_1.getText().toString().contains("http") || name_vedio_1.getText().toString().contains("https")){
                DialogDataCheck(getResources().getString(R.string.confirm_recording), getResources().getString(R.string.Youfixthislink), "UpdateData");
            } else {
                finish();
            }
        }else {
            finish();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created and registered on each start and unregistered in onStop, so it
        // only receives broadcasts while the activity is visible. RECEIVER_NOT_EXPORTED limits it
        // to broadcasts from this app.
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        registerReceiver(myMainReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        // Subscribes to notifications on the characteristic given by ServicegetUuid and getUuid of
        // bleDevice_login. Each callback moves its work onto the UI thread with runOnUiThread,
        // because Dialog_dismiss and the logging are done there.
        BleManager.getInstance().notify(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out("notify success");
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // formatHexString with true puts a space between bytes, which is
                                // the format the fixed strings below are compared against.
                                PSI_Debug.out(HexUtil.formatHexString(data,true));

                                // Either of the first two fixed reply patterns closes the open
                                // dialog. Any reply other than the third pattern is logged a
                                // second time, and every reply is logged again at the end.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();
                                }else if (!HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                    PSI_Debug.out(HexUtil.formatHexString(data, true));
                                }
                                PSI_Debug.out(""+HexUtil.formatHexString(data,true));
                            }
                        });
                    }
                });
        check_connext = true;

    }

        public  boolean isOnline() {
        // Returns false when there is no active network, since getActiveNetworkInfo then gives
        // null.
        ConnectivityManager cm = (ConnectivityManager)getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_addlinkdetail);
        ibBack = findViewById(R.id.ibBack);
        tvTitle = findViewById(R.id.tvTitle);
        layoutBack = findViewById(R.id.layoutBack);
        // The back text view has the id bb.
        tvBack = findViewById(R.id.bb);
        tvBack.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        layoutBack.setOnClickListener(this);

        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Linkdetails));
        // The database helper must exist before the fields are filled from it below.
        databaseaddlink = new DataLinkCustom(MainActicityAddLinkDetail.this);
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides itself and broadcasts POSITION "OPEN" with the Type_Brod
                // action. MyMainReceiver picks this up and shows the remote menu.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent);
                Log.d("Test","MovableFloatingActionButton");
            }
        });

        name_vedio_1 = findViewById(R.id.name_vedio_1);
        // Both fields start with the stored values, so the back-navigation comparison finds no
        // change until the user edits one.
        name_vedio_1.setText(databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col1"));
        name_title = findViewById(R.id.name_title);
        name_title.setText(databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col3"));
        Button edite_link = findViewById(R.id.edite_link);
        edite_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((name_vedio_1.getText().toString().length() > 10 && name_vedio_1.getText().toString().contains("http")) || name_vedio_1.getText().toString().contains("https")) {
                    DialogData(getResources().getString(R.string.confirm_recording), getResources().getString(R.string.Youfixthislink), "UpdateData");
                }else{
                    Dialog.Alert(MainActicityAddLinkDetail.this,"");
                }
            }
        });

        Button delte_link = findViewById(R.id.delte_link);
        delte_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the type "delete" makes the confirmation remove the record instead of
                // updating it.
                DialogData(getResources().getString(R.string.confirm_deletion), getResources().getString(R.string.thislink),"delete");
            }
        });


    }
    @Override
    public void onClickPositiveButton(DialogInterface dialog, int which) {
        // Only which == 0 closes the dialog. Other values, and the negative callback, do nothing.
        if (which == 0) {
            AnimationUtils.loadAnimation(this,R.anim.slide_up);
            dialog.dismiss();
        }
    }

    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {

    }
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // Both checks are needed because getCurrentFocus can be null, and its window token is what
        // hideSoftInputFromWindow requires.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * The positive button deletes when type is "delete" and updates for any other value. Both
     * paths look up the record at potition_adlink again at click time to get its Code, then
     * finish. Cancel only closes the dialog, so the user stays on the screen.
     */
    private void DialogData(String title, String message, String type) {
        final String typess = type;
        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        myDialog.setMessage(message);
        myDialog.setTitle(title);
        myDialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @SuppressLint({"SetTextI18n", "WrongConstant"})
            @Override
            public void onClick(DialogInterface d, int which) {
                if (typess.equals("delete")) {
                    HashMap<String, String> li = databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink);
                    databaseaddlink.DeleteData(li.get("Code"));
                    finish();
                } else {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Date date = new Date();
                    HashMap<String, String> li = databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink);
                    // The update writes the link text, today's date as dd-MM-yyyy (two-digit day
                    // and month, four-digit year), and the title. The remaining seven arguments
                    // are empty strings.
                    databaseaddlink.UpdateData(li.get("Code"), name_vedio_1.getText().toString(), dateFormat.format(date).toString(), name_title.getText().toString(), "", "", "", "", "", "", "");
                    finish();
                    }
                }
            });
        myDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
               d.dismiss();
            }
        });

        AlertDialog dialog = myDialog.create();
        // getButton returns the buttons only after show, so the colours are set after the dialog
        // is displayed.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);

    }
    /**
     * Unlike DialogData, the positive button here always updates. Cancel drops the edits: it hides
     * the keyboard and finishes instead of returning to the form.
     */
    private void DialogDataCheck(String title, String message, String type) {
        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        myDialog.setMessage(message);
        myDialog.setTitle(title);
        myDialog.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @SuppressLint({"SetTextI18n", "WrongConstant"})
            @Override
            public void onClick(DialogInterface d, int which) {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date date = new Date();
                HashMap<String, String> li = databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink);
                databaseaddlink.UpdateData(li.get("Code"), name_vedio_1.getText().toString(), dateFormat.format(date).toString(), name_title.getText().toString(), "", "", "", "", "", "", "");
                finish();
            }
        });
        myDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                hideSoftKeyboard(MainActicityAddLinkDetail.this);
                finish();
                d.dismiss();
            }
        });

        AlertDialog dialog = myDialog.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
    }
    public void Dialog_dismissMoteMenu() {
        // Does nothing when no menu has been opened yet.
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Closes the menu and unregisters the receiver registered in onStart, so no broadcast
        // reaches a stopped activity.
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this,myMainReceiver);
    }

    /**
     * "OPEN" creates fresh menu dialogs and shows the remote menu. Any other POSITION value closes
     * both dialogs and shows the floating button again. That branch relies on an earlier OPEN
     * having set both dialog fields.
     */
    private class MyMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)){
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActicityAddLinkDetail.this);
                }else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the floating button's visibility always follows the current Mac
        // value, including after a tap hid it.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        }
        else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

    }
}
