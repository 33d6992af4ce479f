/*
 * Shows a home screen of video tabs fetched from the "/content/home" endpoint, each tab drawn as a
 * titled strip of thumbnail tiles, above a header card with the logged-in user name, a formatted
 * expiry time and a logout button. The home request and the per-tile "/content/info" request both
 * send their results into DataFinish, which branches on the request name and the response code
 * stored in GlobalVar. It then builds the views, opens the login or detail screen, or shows an
 * alert. Click handlers read the home data from GlobalVar at click time, so a later home response
 * changes what existing tiles and tabs open. While started, the screen listens for a broadcast
 * that opens or closes remote-menu dialogs, and subscribes to BLE notifications whose fixed frames
 * close the loading dialog or reset stored Wi-Fi credentials.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;
import Services.RequestUrl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DataBaseCheckLoginDooNee;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_DooNee_Home;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class MainMenu_DooNee_Main extends HeaderActivity {
    /**
     * Set true in onStart and false in onStop and onBackPressed; it is read only inside the
     * onStart notification handler.
     */
    private boolean check_pag = false;
    /**
     * video1 receives one inflated strip per home tab and cat_menu_all receives the single user
     * header card; both are emptied before refilling, so repeated home responses do not stack
     * duplicate rows.
     */
    private LinearLayout video1, cat_menu_all;
    private HeaderView headerView;
    private DataBaseCheckLoginDooNee checkLoginDooNee;
    private MyMainReceiver myMainReceiver;
    /**
     * Both menus are null until the first "OPEN" broadcast, and each such broadcast replaces them
     * with new instances.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    /**
     * Hidden when clicked and whenever File_Confix_Data.Mac equals "-" on resume; the receiver's
     * non-"OPEN" branch shows it again.
     */
    private MovableFloatingActionButton floatingActionButton;


    @Override
    protected void onDestroy() {
        // Closes the loading dialog started by Dialog_show before the activity is torn down.
        Dialog_dismiss();
        super.onDestroy();
    }

    /**
     * HM carries "Status" (Boolean), "Data" (the response text) and "Name" (the endpoint path
     * given as the third argument to DooNeeGetData). Both onSuccess and onFailure land here, so
     * Status, not the callback, picks the branch. Status must be present because it is unboxed
     * directly.
     */
    public void DataFinish(final HashMap<String, Object> HM) {
        Boolean Status = (Boolean) HM.get("Status");
        String Data = (String) HM.get("Data");
        String Name = (String) HM.get("Name");
        if (Status) {
            if (Name.equals("/content/home")) {
                // The response is stored in GlobalVar first; every later read of res_code and
                // res_data goes through getDooNeeHome, including reads made by click handlers
                // built from it.
                GlobalVar.setDooNeeHome(Data);
                // Only "0000" leads to building views or retrying.
                if (GlobalVar.getDooNeeHome().getRes_code().equals("0000")) {
                    // An empty tab list schedules another full home request after 500 ms. This
                    // repeats, with the loading dialog shown again each time, until a non-empty
                    // list arrives or the screen is destroyed.
                    if (GlobalVar.getDooNeeHome().getRes_data().size() > 0) {
                        SetPartnerList();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler still runs this after the activity is gone, so this
                                // check is what ends the retry loop on a destroyed screen.
                                if (isDestroyed()) return;
                                LoadDataAll();
                            }
                        }, 500);
                    }
                } else {
                    // Every code other than "0000" closes the loading dialog first. Then "401"
                    // opens the login screen after 500 ms, "0025" shows the package dialog after
                    // 500 ms, and any other code shows a fixed alert at once.
                    Dialog_dismiss();
                    if (GlobalVar.getDooNeeHome().getRes_code().equals("401")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The login screen is started on top of this one without finishing
                                // it.
                                Intent intent = new Intent(MainMenu_DooNee_Main.this, MainActivity_Login_DooNee.class);
                                startActivity(intent);
                            }
                        }, 500);
                    } else if (GlobalVar.getDooNeeHome().getRes_code().equals("0025")) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogDataPag();
                            }
                        }, 500);
                    } else {
                        Dialog.Alert(MainMenu_DooNee_Main.this, "Package Expire ยังไม่เติมเงิน");
                    }
                }
            } else if (Name.equals("/content/info")) {
                // The loading dialog shown on tile click is closed first. "0036" shows the
                // server's res_msg. Any other code opens MainMenu_DooNee_Detail with no extras,
                // leaving the response in GlobalVar.
                Dialog_dismiss();
                PSI_Debug.out("contentinfo" + Data);
                GlobalVar.setDooNeeContentinfo(Data);
                if (GlobalVar.getDooNeeContentinfo().getRes_code().equals("0036")) {
                    Dialog.Alert(this, GlobalVar.getDooNeeContentinfo().getRes_msg());
                } else {
                    Intent intent = new Intent(this, MainMenu_DooNee_Detail.class);
                    startActivity(intent);
                }
            }
        } else {
            // A false Status from either endpoint only closes the dialog and shows a fixed alert;
            // nothing is retried.
            Dialog_dismiss();
            Dialog.Alert(MainMenu_DooNee_Main.this, "กรุณาล๊อกอินใหม่");
        }
    }

    /**
     * Builds the header card, then the tab strips, and only then closes the dialog, so the dialog
     * stays up while views are inflated.
     */
    private void SetPartnerList() {
        SetCategories();
        SetVedio1();
        Dialog_dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_doonee_menu);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle("DOONEE EXCLUSIVE");
        // The login database opened here is read by getView for the user name and emptied by the
        // logout confirmation.
        checkLoginDooNee = new DataBaseCheckLoginDooNee(this);
        // GlobalVar is set up before LoadDataAll, which calls GlobalVar.isOnline and whose
        // response is stored in GlobalVar.
        GlobalVar.getInstance(this);

        // inti runs before the request so both containers are bound by the time DataFinish builds
        // into them.
        inti();
        LoadDataAll();
        // Bound here because onResume, which always follows onCreate, sets its visibility.
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides itself and broadcasts POSITION "OPEN" on the Type_Brod action; the
                // MyMainReceiver registered in onStart listens for that action and shows the
                // remote menu.
                floatingActionButton.setVisibility(View.GONE);
                Intent intent_receiver = new Intent();
                intent_receiver.setAction(File_Confix_Data.Type_Brod);
                intent_receiver.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(intent_receiver);
            }
        });
    }

    /**
     * When offline it only alerts and does not retry. When online it shows the loading dialog and
     * sends an empty parameter map to url_doo_nee_ plus "/content/home". The name "/content/home"
     * comes back in HM and routes the result in DataFinish.
     */
    private void LoadDataAll() {
        if (GlobalVar.isOnline(MainMenu_DooNee_Main.this)) {
            Dialog_show();
            StringBuilder TAG_URL_INS = new StringBuilder();
            TAG_URL_INS.append(RequestUrl.url_doo_nee_).append("/content/home");
            HashMap<String, Object> sends = new HashMap<String, Object>();
            RequestHandler.getInstance().DooNeeGetData(MainMenu_DooNee_Main.this,
                    TAG_URL_INS.toString(),
                    "/content/home",
                    sends,
                    new RequestListener() {
                        @Override
                        public void onSuccess(HashMap<String, Object> HM1) {
                            DataFinish(HM1);
                        }

                        @Override
                        public void onFailure(HashMap<String, Object> HM2) {
                            DataFinish(HM2);
                        }
                    });
        } else {
            Dialog.Alert(MainMenu_DooNee_Main.this, "Not connect network");
        }
    }

    private void inti() {
        video1 = findViewById(R.id.video1);
        cat_menu_all = findViewById(R.id.cat_menu_all);
    }

    /**
     * Always holds exactly one card, built by getView(0).
     */
    private void SetCategories() {
        cat_menu_all.removeAllViews();
        final View rowItem = getView(0);
        cat_menu_all.addView(rowItem);
    }

    /**
     * Exp is read as seconds and multiplied by 1000, so 60 becomes 60,000 ms. It is formatted as
     * "dd MMMM yyyy , HH:mm" in Asia/Bangkok whatever the device zone is. If any step throws,
     * _date stays "" and the card shows an empty date.
     */
    View getView(int position) {
        View rowItem;
        String _date = "";

        try {
            long strUserExp = GlobalVar.getuseruserexpires().getRes_data().getExp();
            Date date = new Date(strUserExp * 1000L); // *1000 is to convert seconds to milliseconds
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy , HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok")); // give a timezone reference for formatting
            _date = sdf.format(date);
            PSI_Debug.out("" + _date);
        } catch (Exception e) {
            e.printStackTrace();
        }


        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowItem = mInflater.inflate(R.layout.mainmenu_doonee_item, null);

        TextView name_user_doonee = rowItem.findViewById(R.id.name_user_doonee);
        TextView count_date_doonee = rowItem.findViewById(R.id.count_date_doonee);
        Button btn_checkout = rowItem.findViewById(R.id.btn_checkout);

        count_date_doonee.setText("" + _date);
        // The name is column "col2" of the first stored login row. This call sits outside the try,
        // so at least one row must exist.
        name_user_doonee.setText("" + checkLoginDooNee.SelectAllData().get(0).get("col2"));

        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is only confirmed here; the rows are deleted in the dialog's OK handler.
                DialogTwoButton_twotitle(0, "DOONEE EXCLUSIVE",
                        getResources().getString(R.string.logout_user),
                        getResources().getString(R.string.Cancel),
                        getResources().getString(R.string.OK));

            }
        });


        return rowItem;
    }

    /**
     * Builds one strip per tab in res_data order, passing its index so later clicks can find the
     * same tab again.
     */
    private void SetVedio1() {
        video1.removeAllViews();

        for (int i = 0; i < GlobalVar.getDooNeeHome().getRes_data().size(); i++) {
            AddHol(i);
        }
    }


    /**
     * Inflates one strip for tab p: its title, a tab header that opens the category screen, and
     * one tile per vod. The inner rowItem is looked up with R.id.video1 inside rowView, not in the
     * activity, so tiles go into this strip's own container.
     */
    private void AddHol(int p) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;


        rowView = mInflater.inflate(R.layout.activity_item_vod_add_horizontalscrollciew, null);
        LinearLayout rowItem = rowView.findViewById(R.id.video1);


        TextView name_vedio_1 = rowView.findViewById(R.id.name_vedio_1);
        name_vedio_1.setText(GlobalVar.getDooNeeHome().getRes_data().get(p).getTab_name());


        LinearLayout tabmenu = rowView.findViewById(R.id.tabmenu);
        // The tag is parsed back on click into the static File_Confix_Data.potition_cat before
        // MainMenu_DooNee_Category_MVNEW starts, with no extras. For example, tapping the third
        // tab stores 2 and opens the category screen for res_data[2].
        tabmenu.setTag(p);
        tabmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File_Confix_Data.potition_cat = Integer.parseInt(tabmenu.getTag().toString());

                // A tab whose vod list is empty shows "No Movie" instead of opening the category
                // screen.
                if (GlobalVar.getDooNeeHome().getRes_data().get(File_Confix_Data.potition_cat).getVod().size() > 0) {
                    Intent intent_detail = new Intent(MainMenu_DooNee_Main.this, MainMenu_DooNee_Category_MVNEW.class);
                    startActivity(intent_detail);
                } else {
                    Dialog.Alert(MainMenu_DooNee_Main.this, "No Movie");
                }

            }
        });

        // Each tile inflates its own activity_item_vod_box view and is added to this strip in vod
        // order.
        for (int i = 0; i < GlobalVar.getDooNeeHome().getRes_data().get(p).getVod().size(); i++) {

            LayoutInflater m2Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView2 = m2Inflater.inflate(R.layout.activity_item_vod_box, null);
            ImageView itemImage = rowView2.findViewById(R.id.grid_item_picture);
            // Glide shows logo_psi_load until the image at the vod's img address has loaded.
            Glide.with(this)
                    .load(GlobalVar.getDooNeeHome().getRes_data().get(p).getVod().get(i).getImg())
                    .placeholder(R.drawable.logo_psi_load)
                    .into(itemImage);

            LinearLayout onclick_item = rowView2.findViewById(R.id.onclick_item);
            // The tag holds the tab index, not the tile index; the click handler uses the captured
            // p and finalI instead.
            onclick_item.setTag(p);

            // A copy of the loop index, because the anonymous listener can only capture final or
            // effectively final locals.
            final int finalI = i;

            onclick_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the tapped tile's vod_id (tab p, tile finalI) to "/content/info"; the
                    // result goes to DataFinish's info branch, which closes the dialog shown here.
                    if (GlobalVar.isOnline(MainMenu_DooNee_Main.this)) {
                        Dialog_show();

                        PSI_Debug.out("vod_id" + GlobalVar.getDooNeeHome().getRes_data().get(p).getVod().get(finalI).getId());
                        StringBuilder TAG_URL_INS = new StringBuilder();
                        TAG_URL_INS.append(RequestUrl.url_doo_nee_).append("/content/info");
                        HashMap<String, Object> sends = new HashMap<String, Object>();
                        sends.put("vod_id", GlobalVar.getDooNeeHome().getRes_data().get(p).getVod().get(finalI).getId());
                        RequestHandler.getInstance().DooNeeGetData(MainMenu_DooNee_Main.this,
                                TAG_URL_INS.toString(),
                                "/content/info",
                                sends,
                                new RequestListener() {
                                    @Override
                                    public void onSuccess(HashMap<String, Object> HM1) {
                                        DataFinish(HM1);
                                    }

                                    @Override
                                    public void onFailure(HashMap<String, Object> HM2) {
                                        DataFinish(HM2);
                                    }
                                });
                    } else {
                        Dialog.Alert(MainMenu_DooNee_Main.this, "Not connect network");
                    }
                }
            });

            rowItem.addView(rowView2);
        }

        // Overwritten on every call, so after SetVedio1 the container's tag is the last tab index,
        // for example 3 when there are four tabs.
        video1.setTag(p);
        video1.addView(rowView);

    }

    /**
     * Returns true only when an active network exists and reports connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this activity; it clears both
        // flags and starts MainMenuS3 on top.
        check_pag = false;
        File_Confix_Data.check_intent_doonee = false;
        Intent mainIntent = new Intent(this, MainMenuS3.class);
        startActivity(mainIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created on every start and registered through BroadcastReceiverHelper;
        // onStop unregisters it through the same helper.
        myMainReceiver = new MyMainReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(MainMenu_DooNee_Main.this, myMainReceiver, intentFilter);

        check_pag = true;
        // Subscribes to notifications from the service and characteristic UUIDs in
        // File_Confix_Data on bleDevice_login. Each callback posts its work to the UI thread so
        // the dialog calls run on the main thread.
        BleManager.getInstance().notify(File_Confix_Data.bleDevice_login,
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
                    public void onCharacteristicChanged(final byte[] data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PSI_Debug.out(HexUtil.formatHexString(data, true));
                                // Matching is done on the whole formatted hex string, so a
                                // notification only counts when every byte equals one of the fixed
                                // 20-byte frames. Two of the frames close the loading dialog.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {

                                    Dialog_dismiss();

                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
                                    Dialog_dismiss();

                                } else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 03 00 00 5b 45 5d 00 00 00 00 00 00 00 00 00 00")) {
                                    if (check_pag) {

                                    }
                                }


                            }
                        });
                    }
                });


    }

    /**
     * Static helper for any activity; it acts only when the input method is active and some view
     * holds focus, whose window token is used to hide the keyboard.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so a button hidden by a click shows again here unless Mac
        // is "-".
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

        // This subscription's handler reacts to a single frame and does no logging of the data it
        // receives.
        BleManager.getInstance().notify(File_Confix_Data.bleDevice_login,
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
                    public void onCharacteristicChanged(final byte[] data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {

                                    // The username and password are stored in two separate
                                    // preference files. Both are set to "-", and commit writes
                                    // each one synchronously before the static wifiusernameS is
                                    // set to match.
                                    SharedPreferences.Editor editor_PASS2 = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE).edit();
                                    editor_PASS2.putString("wifiusername", "-");
                                    editor_PASS2.commit();

                                    SharedPreferences.Editor editor_SS3 = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE).edit();
                                    editor_SS3.putString("wifipassword", "-");
                                    editor_SS3.commit();

                                    File_Confix_Data.wifiusernameS = "-";


                                }


                            }
                        });
                    }
                });
    }

    /**
     * Takes the bytes in the platform default charset as an unsigned number and prints it in
     * lowercase hex without leading zeros. "A" gives byte 0x41 and so "41"; a leading zero byte
     * would be dropped.
     */
    public static String toHexString(String arg) {
        return String.format("%x", new BigInteger(1, arg.getBytes()));
    }

    /**
     * Closes the loading dialog 500 ms after the call rather than at once.
     */
    private void dismissDialogAll() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Dialog_dismiss();
            }
        }, 500);
    }


    /**
     * Has one negative button, which opens the login screen and then closes the dialog. The
     * builder's default cancelable setting lets back close it without navigating.
     */
    private void DialogDataPag() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(" Package Expire ยังไม่เติมเงิน");


        builder.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(MainMenu_DooNee_Main.this, MainActivity_Login_DooNee.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // Sets the negative button's text colour, which is only possible after show() has created
        // the buttons.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);


    }

    /**
     * Checks for null because the remote menu only exists after the first "OPEN" broadcast.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clears both flags, closes any open remote menu and unregisters the receiver from
        // onStart, so broadcasts are only handled while the screen is started.
        File_Confix_Data.check_intent_doonee = false;
        check_pag = false;
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(MainMenu_DooNee_Main.this, myMainReceiver);
    }

    /**
     * Builds a non-cancelable custom dialog on the UI thread, so it can be called from any thread.
     * Cancel only closes it. OK clears every stored login row, then opens the login screen with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this activity.
     */
    private void DialogTwoButton_twotitle(final int result, final String title, final String massese, final String title_cancel, final String title_ok) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final android.app.Dialog dialog = new android.app.Dialog(MainMenu_DooNee_Main.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_two_button_twotitle);
                TextView title_dialog = dialog.findViewById(R.id.title);
                title_dialog.setText(title);
                TextView massmess = dialog.findViewById(R.id.massmess);
                massmess.setText(massese);
                Button cancel = dialog.findViewById(R.id.cancel);
                cancel.setText(title_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button btnOk = dialog.findViewById(R.id.ok_btn);
                btnOk.setText(title_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        File_Confix_Data.check_intent_doonee = false;
                        // Re-queries after each delete and always takes row 0 by its "Code"
                        // column, so the loop ends once the table is empty.
                        while (checkLoginDooNee.SelectAllData().size() > 0) {
                            checkLoginDooNee.DeleteData(checkLoginDooNee.SelectAllData().get(0).get("Code"));
                        }
                        Intent intent = new Intent(MainMenu_DooNee_Main.this, MainActivity_Login_DooNee.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    /**
     * "OPEN" creates both menus anew but shows only reMoteMenu. Any other POSITION closes both and
     * shows the floating button again, so an "OPEN" must come first to create them.
     */
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(File_Confix_Data.Type_Brod)) {
                // The broadcast must carry a "POSITION" extra, because equals is called on it
                // directly.
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainMenu_DooNee_Main.this);

                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
