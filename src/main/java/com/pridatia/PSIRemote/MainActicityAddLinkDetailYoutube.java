/*
 * Shows one saved video link and its title, taken from the row at index potition_adlink of the
 * DataLinkYoutube table, and lets the user change the title, save, or delete the row. Save and
 * delete go through confirm dialogs that write to the table and then finish the activity. Back
 * navigation compares the fields with the stored row and asks about saving only when something
 * changed. From onStart to onStop the screen also listens on Type_Brod broadcasts for the floating
 * remote button and subscribes to BLE notifications from bleDevice_login.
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
import com.pridatia.PSIRemote.DatabaseOfline.DataLinkYoutube;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static com.pridatia.PSIRemote.Key.File_Confix_Data.Mac;
import static com.pridatia.PSIRemote.Key.File_Confix_Data.ServicegetUuid;
import static com.pridatia.PSIRemote.Key.File_Confix_Data.Type_Brod;
import static com.pridatia.PSIRemote.Key.File_Confix_Data.bleDevice_login;
import static com.pridatia.PSIRemote.Key.File_Confix_Data.getUuid;
import static com.pridatia.PSIRemote.Key.File_Confix_Data.potition_adlink;
import static com.pridatia.PSIRemote.PSI_Debug.out;

public class MainActicityAddLinkDetailYoutube extends HeaderActivity implements DialogClickInterface, View.OnClickListener {

    private ImageView ibBack;
    private TextView tvTitle;
    private LinearLayout layoutBack;
    private TextView backTextButton;
    private HeaderView headerView;
    private EditText name_vedio_1,name_title;
    private DataLinkYoutube databaseaddlink;
    private MovableFloatingActionButton floatingActionButton;
    private ArrayList<byte[]> alist_l1ssss = new ArrayList<>();
    private boolean check_write = false;
    private ArrayList<Byte> alist_l1 = new ArrayList<>();
    private MyMainReceiver myMainReceiver;
    /**
     * Reacts only to which == 0 by dismissing the given dialog; every other button index is
     * ignored.
     */
    @Override
    public void onClickPositiveButton(DialogInterface dialog, int which) {
        if (which==0){
            AnimationUtils.loadAnimation(MainActicityAddLinkDetailYoutube.this, R.anim.slide_up);
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        super.onDestroy();
    }



    @Override
    public void onClickNegativeButton(DialogInterface dialog, int which) {

    }

    @Override
    public void onClick(View v) {
        // The three back controls share one path, the same one as onBackPressed.
        if (v.equals(ibBack)||v.equals(layoutBack)||v.equals(backTextButton)){
            // Unchanged means the link field equals the row's "col1" and the title field equals
            // its "col3"; in that case the screen closes with no prompt.
            if (databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col1").equals(name_vedio_1.getText().toString())&& databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col3").equals(name_title.getText().toString())){
                finish();
            }else {
                // A changed entry whose link holds "http" (which includes "https") gets the
                // save-or-discard prompt; any other changed text closes the screen without saving.
                if (name_vedio_1.getText().toString().contains("http")|| name_vedio_1.getText().toString().contains("https")){
                    DialogDataCheck(getString(R.string.confirm_recording),getString(R.string.Youfixthislink),"UpdateData");
                }else {
                    finish();
                }

            }
        }

    }
    /**
     * Both menus are created only when an "OPEN" broadcast arrives, so they stay null until the
     * floating button has been pressed once.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_addlinkdetail);
        ibBack = (ImageView) findViewById(R.id.ibBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        layoutBack = (LinearLayout) findViewById(R.id.layoutBack);
        backTextButton = (TextView) findViewById(R.id.bb);
        backTextButton.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getString(R.string.Linkdetails).toString());

        // The same DataLinkYoutube instance serves every read, update and delete on this screen;
        // each later SelectAllData call re-reads the row list.
        databaseaddlink = new DataLinkYoutube(this);
        floatingActionButton = (MovableFloatingActionButton) findViewById(R.id.floatingAction);
        // Pressing hides the button and broadcasts POSITION=OPEN, which MyMainReceiver turns into
        // the remote menu dialog; another broadcast value brings the button back.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent);
                Log.d("Test", "MovableFloatingActionButton");

            }
        });

        name_vedio_1 = (EditText)findViewById(R.id.name_vedio_1);
        // With focus disabled, the link field takes no typed input through this screen's code, so
        // in practice only the title changes.
        name_vedio_1.setFocusable(false);
        // Column "col1" holds the link and "col3" the title; the row's "Code" value is the key
        // passed to UpdateData and DeleteData.
        name_vedio_1.setText(databaseaddlink.SelectAllData().get(potition_adlink).get("col1"));

        name_title = (EditText)findViewById(R.id.name_title);
        name_title.setText(databaseaddlink.SelectAllData().get(potition_adlink).get("col3"));

        Button edite_link = (Button)findViewById(R.id.edite_link);
        edite_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name_vedio_1.getText().toString().length()>10&&name_vedio_1.getText().toString().contains("http")||name_vedio_1.getText().toString().contains("https")){
                    DialogData(getString(R.string.confirm_recording),getString(R.string.Yousavelink),"UpdateData");
                }else {
                    // Input that fails the check opens an alert with an empty message and saves
                    // nothing.
                    Dialog.Alert(MainActicityAddLinkDetailYoutube.this,"");
                }

            }
        });

        Button delte_link = (Button)findViewById(R.id.delte_link);
        delte_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always goes through the confirm dialog; the row is removed only on its
                // positive button.
                DialogData(getString(R.string.confirm_deletion),getString(R.string.confirm_deletion1),"delete");
            }
        });

    }

    /**
     * Returns true only when an active network exists and reports connected or connecting; no
     * active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getApplication().getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    /**
     * Same decision as the back controls in onClick: close when nothing changed, prompt when the
     * link holds "http", otherwise close and discard.
     */
    @Override
    public void onBackPressed() {
        if (databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col1").equals(name_vedio_1.getText().toString())&& databaseaddlink.SelectAllData().get(File_Confix_Data.potition_adlink).get("col3").equals(name_title.getText().toString())){
            finish();
        }else {
            if (name_vedio_1.getText().toString().contains("http")|| name_vedio_1.getText().toString().contains("https")){
                DialogDataCheck(getString(R.string.confirm_recording),getString(R.string.Youfixthislink),"UpdateData");
            }else {
                finish();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Each onStart makes a new receiver that onStop unregisters, so registration stays paired
        // with the started state.
        super.onStart();
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Type_Brod);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, such as the one sent
        // by the floating button.
        registerReceiver(myMainReceiver, filter, RECEIVER_NOT_EXPORTED);
        // Subscribes to notifications from the characteristic given by ServicegetUuid and getUuid
        // on the logged-in device; the library callbacks are moved onto the UI thread before
        // logging or touching dialogs.
        BleManager.getInstance().notify(
                bleDevice_login,
                ServicegetUuid,
                getUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                out("notify success");
                            }
                        });
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                out(exception.toString());
                            }
                        });
                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                out(HexUtil.formatHexString(data, true));
                                // Each notification is compared as a spaced hex string; two exact
                                // 20-byte patterns call Dialog_dismiss, a third is matched and
                                // does nothing, and any other value is just logged.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    Dialog_dismiss();
                                }else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")){
                                    Dialog_dismiss();
                                }else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")){

                                }else{
                                    out(HexUtil.formatHexString(data, true));

                                }
                                out(""+HexUtil.formatHexString(data, true));
                            }
                        });
                    }
                });
    }


    /**
     * Opens or closes the remote menu dialogs from the POSITION extra of Type_Brod broadcasts.
     */
    private class MyMainReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Type_Brod)) {
                // "OPEN" builds fresh menu objects, replacing the earlier ones, and shows only the
                // main menu; the number menu is created here so the close branch can hide it.
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActicityAddLinkDetailYoutube.this);
                }else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    // Closing both menus brings back the floating button that its click handler
                    // hid.
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Mac value of "-" hides the floating button; any other value shows it each time the
        // screen resumes.
        if (Mac.equals("-")){
            floatingActionButton.setVisibility(View.GONE);
        }else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

    }
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // The focus check comes first because getWindowToken needs the focused view, which is null
        // when no view has focus.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null){
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }


    }
    /**
     * Confirm dialog for the edit and delete buttons; type "delete" removes the row and any other
     * type updates it, then the screen closes, while Cancel just closes the dialog and stays here.
     */
    private void DialogData(String title, String StrMessage, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActicityAddLinkDetailYoutube.this);
        String message = StrMessage;
        builder.setMessage(message);
        String positiveText = getString(R.string.confirm);
        builder.setTitle(title);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // positive button logic
                        if(type.equals("delete")){
                            databaseaddlink.DeleteData(databaseaddlink.SelectAllData().get(potition_adlink).get("Code"));
                            finish();
                        }else {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            Date resultdate = new Date();
                            // The update keeps the row's "Code" and writes the link, today's date
                            // as two-digit day, two-digit month and four-digit year joined by
                            // dashes, and the title, then seven empty strings for the remaining
                            // arguments.
                            databaseaddlink.UpdateData(databaseaddlink.SelectAllData().get(potition_adlink).get("Code"),name_vedio_1.getText().toString(), sdf.format(resultdate).toString(),name_title.getText().toString(),"","","","","","","");
                            finish();
                        }


                    }
                });

        String negativeText = getString(R.string.Cancel);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // negative button logic
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        // Button colours are set after show() because AlertDialog builds its buttons only then;
        // getButton before that returns null.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.WHITE);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.WHITE);
    }
    /**
     * Save-or-discard prompt used on back navigation: OK writes the same update as DialogData and
     * closes, while Cancel hides the keyboard and closes without saving, so either choice leaves
     * the screen.
     */
    private void DialogDataCheck(String title, String StrMessage, String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActicityAddLinkDetailYoutube.this);
        String message = StrMessage;
        builder.setMessage(message);
        String positiveText = getString(R.string.OK);
        builder.setTitle(title);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // positive button logic
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Date resultdate = new Date();
                        databaseaddlink.UpdateData(databaseaddlink.SelectAllData().get(potition_adlink).get("Code"),name_vedio_1.getText().toString(), sdf.format(resultdate).toString(),name_title.getText().toString(),"","","","","","","");
                        finish();
                    }
                });

        String negativeText = getString(R.string.Cancel);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // negative button logic
                        hideSoftKeyboard(MainActicityAddLinkDetailYoutube.this);
                        finish();
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.WHITE);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.WHITE);
    }
    /**
     * Null check covers the case where no "OPEN" broadcast has yet created the menu.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        // The menu is dismissed before unregistering, because once the receiver is gone no
        // broadcast can close it while the screen is stopped.
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(MainActicityAddLinkDetailYoutube.this,myMainReceiver);
    }
}
