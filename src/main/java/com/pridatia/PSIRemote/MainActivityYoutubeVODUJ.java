/*
 * Lets a user choose a video category, type a request message and post both to a remote service
 * after a confirmation dialog. onCreate binds the views and fills the category picker from the
 * category list cached in GlobalVar. Setdata reads the stored profile into members_id and
 * login_type, and SetUJRequest sends these with the message and the chosen category id. The
 * service's reply comes back through the RequestListener into DataFinish, which shows a result
 * dialog whose OK button closes the activity. A receiver registered in onStart and unregistered in
 * onStop opens or closes a remote-control menu in answer to the broadcast the floating button
 * sends.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogCustom;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_Get_UJ;
import com.pridatia.PSIRemote_Model.M_VODGetAllCategories;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.util.HashMap;

public class MainActivityYoutubeVODUJ extends HeaderActivity {

    private HeaderView headerView;
    private MyMainReceiver myMainReceiver;
    private MovableFloatingActionButton floatingActionButton;
    private TextView text_uj;
    private ImageView arrow_down_active_icon_;
    private EditText uj_data;
    private Button send_detail_uj;
    private LinearLayout dialogdetailEpisode;
    private TextView name_user;
    private TextView title_name;
    private DatabaseProfileUser profileUser;
    /**
     * Stays empty until Setdata reads it from the first profile row; if that read fails, the empty
     * string is sent as-is.
     */
    private String members_id = "";
    /**
     * Set by Setdata to "member" for facebook or line logins and "guest" otherwise; stays empty if
     * the profile row cannot be read.
     */
    private String login_type = "";
    /**
     * Index into GlobalVar's category list of the chosen category. It starts at 0, which matches
     * the initial label set in onCreate, and SetUJRequest uses it to look up category_id.
     */
    private int potition_has_one_episode_status = 0;

    /**
     * Both menus stay null until an OPEN broadcast reaches MyMainReceiver, which creates fresh
     * instances each time.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vod_uj);
        profileUser = new DatabaseProfileUser(MainActivityYoutubeVODUJ.this);
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.Request_item));


        floatingActionButton = (MovableFloatingActionButton) findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button hides itself and broadcasts OPEN. This activity's own receiver,
                // registered in onStart, then builds and shows the menu; any later non-OPEN
                // broadcast makes the button visible again.
                floatingActionButton.setVisibility(View.GONE);
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(File_Confix_Data.Type_Brod);
                broadcastIntent.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(broadcastIntent);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });

        text_uj = (TextView) findViewById(R.id.text_uj);
        name_user = (TextView) findViewById(R.id.name_user);
        title_name = (TextView) findViewById(R.id.title_name);
        uj_data = (EditText) findViewById(R.id.uj_data);
        send_detail_uj = (Button) findViewById(R.id.send_detail_uj);
        arrow_down_active_icon_ = (ImageView) findViewById(R.id.arrow_down_active_icon_);
        dialogdetailEpisode = (LinearLayout) findViewById(R.id.dialogdetailEpisode);
        dialogdetailEpisode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                arrow_down_active_icon_.setImageResource(R.drawable.arrow_up_active_icon);
                // Labels are rebuilt from the cached list each time the picker opens, so the
                // dialog's which index equals the list position later used for category_id.
                final CharSequence[] CategoryList = new CharSequence[GlobalVar.getVODAllCategories_m().getCategoryList().size()];
                for (int i = 0; i < GlobalVar.getVODAllCategories_m().getCategoryList().size(); i++) {
                    CategoryList[i] = GlobalVar.getVODAllCategories_m().getCategoryList().get(i).getCategory_name();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityYoutubeVODUJ.this);
                builder.setTitle(getResources().getString(R.string.type));


                builder.setItems(CategoryList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedText = (String) CategoryList[which];
                        potition_has_one_episode_status = which;
                        text_uj.setText(selectedText);
                        arrow_down_active_icon_.setImageResource(R.drawable.arrow_down_active_icon);
                    }
                });
                // Both picking an item and Cancel put the arrow back to its down icon.
                builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        arrow_down_active_icon_.setImageResource(R.drawable.arrow_down_active_icon);
                    }
                });
                builder.create();
                builder.show();
            }

        });

        // get(0) needs the cached category list to hold at least one entry when the screen opens.
        text_uj.setText(GlobalVar.getVODAllCategories_m().getCategoryList().get(0).getCategory_name());


        send_detail_uj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A message is accepted only when it is at least 5 characters long, and spaces
                // count. For example, "hi" shows the Pleaseenter alert, while "hello" opens the
                // confirmation dialog.
                if (!uj_data.getText().toString().equals(" ") && !uj_data.getText().toString().equals("") && uj_data.getText().toString().length() >= 5) {
                    setDialog();
                } else {
                    Dialog.Alert(MainActivityYoutubeVODUJ.this, getResources().getString(R.string.Pleaseenter));
                }
            }
        });


        // Setdata runs after the views are bound because it writes into name_user and title_name.
        Setdata();
    }

    /**
     * Returns true only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        hideSoftKeyboard(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Success and failure both hand the listener's params map to DataFinish, after closing the
     * dialog that Dialog_show opened when the user confirmed. The tag "SetUJRequest" comes back as
     * the Name entry that DataFinish checks.
     */
    private void SetUJRequest(String text_uj) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("members_id", members_id);
        params.put("login_type", login_type);
        params.put("request_message", text_uj);
        // Turns the picker index into the server's category id, for example which = 2 sends the id
        // of the third cached category.
        params.put("category_id", GlobalVar.getVODAllCategories_m().getCategoryList().get(potition_has_one_episode_status).getCategory_id());

        RequestHandler.getInstance().postRequest_VOD(this, "http://remoteservice.example/vod/api/youtube/v1/SetUJRequest", params, "SetUJRequest", new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> params) {
                Dialog_dismiss();
                DataFinish(params);
            }

            @Override
            public void onFailure(HashMap<String, Object> params) {
                Dialog_dismiss();
                DataFinish(params);
            }
        });
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        apiDestroy();
        super.onDestroy();
    }

    // Handles the server response
    public void DataFinish(HashMap<String, Object> params) {
        // The params map carries Status, Data (the JSON body) and Name (the request tag). Only
        // when Status is true and Name is "SetUJRequest" is Data parsed into M_Get_UJ. Every other
        // case shows the generic wrongtransmission dialog.
        Boolean Status = (Boolean) params.get("Status");
        String codeData = (String) params.get("Data");
        String Name = (String) params.get("Name");
        PSI_Debug.out("codeData " + codeData);
        if (Status) {
            if (Name.equals("SetUJRequest")) {
                Gson gson = new Gson();
                M_Get_UJ d = gson.fromJson(codeData.toString(), M_Get_UJ.class);

                // The server's result_desc becomes the dialog title. Only on success is the
                // message field cleared.
                if (d.isStatus()) {
                    hideSoftKeyboard(this);
                    setDialogData(d.getResult_desc(), getResources().getString(R.string.Successfulsubmission));
                    uj_data.setText("");
                } else {
                    hideSoftKeyboard(this);
                    setDialogData(d.getResult_desc(), getResources().getString(R.string.wrongtransmission));
                }
            } else {
                hideSoftKeyboard(this);
                setDialogData(getResources().getString(R.string.wrongtransmission), getResources().getString(R.string.Pleasecheckyourmessage));
            }
        } else {
            hideSoftKeyboard(this);
            setDialogData(getResources().getString(R.string.wrongtransmission), getResources().getString(R.string.Pleasecheckyourmessage));
        }
    }

    /**
     * OK on any result dialog finishes the activity, so the screen closes after every server
     * reply.
     */
    private void setDialogData(String Title, String Message) {
        DialogCustom.Alert(MainActivityYoutubeVODUJ.this, Title, Message, getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Cancel only dismisses the dialog. Confirm shows the progress dialog and sends the text as it
     * reads at that moment, not as it read when the send button was pressed.
     */
    private void setDialog() {
        DialogCustom.Alert2Button(MainActivityYoutubeVODUJ.this, getResources().getString(R.string.wanttowatch),
                getResources().getString(R.string.confirmationofsubmission),
                getResources().getString(R.string.Cancel), getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Dialog_show();
                        SetUJRequest(uj_data.getText().toString());
                    }
                }
        );
    }

    /**
     * Reads the first profile row each time: col1 is the member id, col2 the displayed name, col4
     * the login provider. If the first block fails, it only logs and leaves members_id empty. If
     * the second block fails, it starts Activity_Login without finishing this activity.
     */
    private void Setdata() {

        try {
            name_user.setText(profileUser.SelectAllData().get(0).get("col2").toString());
            members_id = profileUser.SelectAllData().get(0).get("col1").toString();
        } catch (Exception e) {
            PSI_Debug.out("Exception onStartConnect ");
        }
        try {
            if (profileUser.SelectAllData().get(0).get("col4").toString().equals("facebook")) {
                login_type = "member";
            } else if (profileUser.SelectAllData().get(0).get("col4").toString().equals("line")) {
                login_type = "member";
            } else {
                login_type = "guest";
            }
        } catch (Exception e) {
            Intent i = new Intent(MainActivityYoutubeVODUJ.this, Activity_Login.class);
            startActivity(i);
        }
        try {
            // Shows the login_type value ("member", "guest" or empty) as the title text.
            title_name.setText(login_type);
        } catch (Exception e) {
            PSI_Debug.out("Exception onStartConnect ");
        }
    }

    /**
     * Closes only the main menu, and only if one was created; the number menu is not touched here.
     */
    public void Dialog_dismissMoteMenu() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }

    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // OPEN creates new menu objects and shows the main menu. Any other POSITION value
            // closes both menus and brings back the floating button, so it expects an OPEN to have
            // arrived earlier, because the menus are only created there.
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActivityYoutubeVODUJ.this);
                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart: the menu is closed and the receiver unregistered while the activity
        // is not visible, and onStart registers a new receiver instance.
        Dialog_dismissMoteMenu();
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        myMainReceiver = new MyMainReceiver();
        IntentFilter myFilter1 = new IntentFilter();
        myFilter1.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, myFilter1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating remote button is hidden when File_Confix_Data.Mac equals "-" and shown for
        // any other value, checked again on every resume.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }

    }
}
