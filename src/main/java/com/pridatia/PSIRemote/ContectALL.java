/*
 * Contact screen with two call icons, a mail icon and a movable floating button that opens a
 * remote-menu dialog through a broadcast rather than directly. A click on the button sends an
 * app-wide broadcast on File_Confix_Data.Type_Brod with POSITION "OPEN". MyMainReceiver,
 * registered in onStart and unregistered in onStop, then builds both dialogs and shows the menu. A
 * broadcast with any other POSITION closes both dialogs and shows the button again. onResume
 * decides the button's visibility from File_Confix_Data.Mac, so each return to the screen resets
 * it.
 */
package com.pridatia.PSIRemote;

import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

public class ContectALL extends HeaderActivity {
    /**
     * Request code sent with the CALL_PHONE permission request; both call icons use it.
     */
    private static final int PHONE_CALL_REQUEST = 0;
    private HeaderView headerView;
    private MovableFloatingActionButton floatingActionButton;
    /**
     * Stays null until the receiver handles an "OPEN" broadcast, and each "OPEN" replaces both
     * dialog objects with new ones.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;

    @Override
    protected void onDestroy() {
        // Dismissal runs before the base teardown, while the activity's window still exists.
        Dialog_dismiss();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_contect);
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTextTitle(this.getResources().getString(R.string.contact));

        // Called for its side effect only; the returned instance is not kept.
        GlobalVar.getInstance(ContectALL.this);
        floatingActionButton = (MovableFloatingActionButton) findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays hidden until the receiver gets a non-"OPEN" POSITION or
                // onResume runs again.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction(File_Confix_Data.Type_Brod);
                intent.putExtra("POSITION", "OPEN");
                // The click opens nothing itself; the broadcast comes back to MyMainReceiver,
                // which shows the menu while the activity is between onStart and onStop.
                getApplicationContext().sendBroadcast(intent);
            }

        });


        ImageView call_mv= (ImageView) findViewById(R.id.call_mv);
        call_mv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without CALL_PHONE the tap only asks for the permission and places no call; a
                // tap after it is granted takes the else branch.
                if (ContextCompat.checkSelfPermission(ContectALL.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ContectALL.this, new String[]{Manifest.permission.CALL_PHONE}, PHONE_CALL_REQUEST);

                } else {
                    // ACTION_CALL dials at once with no dialer confirmation, which is why the
                    // permission check comes first.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550100"));
                    startActivity(callIntent);
                }
            }
        });
        ImageView mail_mv= (ImageView) findViewById(R.id.mail_mv);
        mail_mv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // ACTION_SENDTO with a mailto URI limits the targets to email apps, and the
                // chooser lets the user pick one.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@contact.example"));
                email.putExtra(Intent.EXTRA_SUBJECT, "support");
                email.putExtra(Intent.EXTRA_TEXT, " ");
                startActivity(Intent.createChooser(email, "Chooser Title"));
            }
        });
        ImageView call_psi= (ImageView) findViewById(R.id.call_psi);
        call_psi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission flow as the first call icon, with its own number.
                if (ContextCompat.checkSelfPermission(ContectALL.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ContectALL.this, new String[]{Manifest.permission.CALL_PHONE}, PHONE_CALL_REQUEST);

                } else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550199"));
                    startActivity(callIntent);
                }
            }
        });
    }


    /**
     * True only when an active network exists and reports connected or connecting; with no active
     * network the null check short-circuits to false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();

    }


    @Override
    public void onBackPressed() {

        // Back ends the activity directly instead of using the inherited back handling.
        finish();
    }


    @Override
    protected void onPause() {

        super.onPause();


    }


    /**
     * Hiding needs the focused view's window token, so nothing happens when the input method is
     * inactive or no view has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Closes only the menu dialog, and does nothing before the first "OPEN" broadcast has created
     * it.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null)
            reMoteMenu.disbleshowDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart, so broadcasts sent while
        // stopped are not handled.
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(ContectALL.this, myMainReceiver);
    }
    @Override
    protected void onStart() {


        super.onStart();
        // A new receiver is built on each start, replacing the one unregistered in the previous
        // onStop.
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(ContectALL.this, myMainReceiver, filter);

    }

    private MyMainReceiver myMainReceiver ;
    private class MyMainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                String position = intent.getStringExtra("POSITION");
                // "OPEN" creates both dialogs but shows only the menu.
                if (position.equals("OPEN")) {

                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(ContectALL.this);
                } else {

                    // Any other value closes both dialogs and restores the floating button hidden
                    // by its click.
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
        // "-" hides the button; any other value shows it.
        if(File_Confix_Data.Mac.equals("-")){
            floatingActionButton.setVisibility(View.GONE);
        }else
            floatingActionButton.setVisibility(View.VISIBLE);
    }

}
