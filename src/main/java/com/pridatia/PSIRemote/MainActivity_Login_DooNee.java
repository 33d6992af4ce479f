/*
 * Logs a user in to the DooNee service in two steps: a POST of msisdn and password, then, when the
 * login res_code is 0000, a request for the account's expiry. Both responses come back through
 * Successdata, which tells the two steps apart by the Name value in the map and picks a dialog or
 * alert for each res_code. When the expiry res_code is 0000, it records the user name and login
 * data in the local database and opens MainMenu_DooNee_Main. The screen also has a show/hide
 * toggle for the password and two underlined links that open the same popup.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.PopUpClass;

import Services.GlobalVar;
import Services.RequestUrl;

import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DataBaseCheckLoginDooNee;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_Login_DooNee extends HeaderActivity {
    private EditText username, password_user;
    private HeaderView headerView;
    /**
     * True while the password is masked; each tap on the eye icon flips it.
     */
    private boolean check_true = true;
    private DataBaseCheckLoginDooNee checkLoginDooNee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_login_doonee);
        headerView = (HeaderView) this.findViewById(R.id.headerView);
        headerView.setTextTitle(" ");
        checkLoginDooNee = new DataBaseCheckLoginDooNee(this);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while GlobalVar.isOnline is false. Both fields need at least
                // four characters, so "abc" fails and "abcd" passes. The listener reads the
                // EditText fields at click time, after onCreate has found them further down.
                if (GlobalVar.isOnline(MainActivity_Login_DooNee.this)) {
                    if (!(password_user.getText().toString().length() > 3 && username.getText().toString().length() > 3)) {
                        DialogOneButton_Onetitle(0, "กรุณาเช็ค username and password ", "ตกลง");
                    } else {
                        // Dialog_dismiss is called from Login's onFailure and from the branches of
                        // Successdata.
                        Dialog_show();
                        Login();
                    }
                }
            }
        });
        username = (EditText) findViewById(R.id.username);
        password_user = (EditText) findViewById(R.id.password_user);
        final ImageView questionMark = (ImageView) findViewById(R.id.questionMark);
        questionMark.setImageResource(R.drawable.close_see_icon);
        questionMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check_true) {
                    check_true = false;
                    questionMark.setImageResource(R.drawable.open_see_icon);
                    // Plain text shows the password; the password variation masks it.
                    password_user.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    // Restores masking; check_true goes back to true, so the next tap unmasks the
                    // password again.
                    password_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    check_true = true;
                    questionMark.setImageResource(R.drawable.close_see_icon);
                }
            }
        });
        // Takes whatever text the field holds at creation; the name is set again from the field
        // once the expiry check succeeds.
        File_Confix_Data.dooneenameuser = username.getText().toString();
        TextView or = (TextView) findViewById(R.id.or);
        TextView ledpassword = (TextView) findViewById(R.id.led_password);
        ledpassword.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        ledpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both underlined links, led_password and register, open the same PopUpClass popup
                // anchored at the tapped view.
                PopUpClass popUpClass = new PopUpClass();
                popUpClass.showPopupWindow(v);
            }
        });
        TextView register = (TextView) findViewById(R.id.register);
        register.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpClass popUpClass = new PopUpClass();
                popUpClass.showPopupWindow(v);
            }
        });
    }

    /**
     * The fourth argument is the same string that Successdata compares with Name to recognise this
     * response. On failure the waiting dialog is closed and Network Error is shown.
     */
    private void Login() {
        String url_Api_login = RequestUrl.url_doo_nee_ + "/user/userlogin";
        HashMap<String, Object> obj = new HashMap<String, Object>();
        obj.put("msisdn", username.getText().toString());
        obj.put("password", password_user.getText().toString());
        RequestHandler.getInstance().dooneeConnext(this, url_Api_login.toString(), "/user/userlogin", obj, new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {
                PSI_Debug.out("onSuccess");
                Successdata(map);
            }

            @Override
            public void onFailure(HashMap<String, Object> map) {
                PSI_Debug.out("onFailure");
                Dialog_dismiss();
                Dialog.Alert(MainActivity_Login_DooNee.this, "Network Error");
            }
        });
    }

    /**
     * Status true is routed by Name, which says which stage answered; otherwise an alert is shown.
     */
    private void Successdata(HashMap<String, Object> map) {
        Boolean status_s = (Boolean) map.get("Status");
        String Data_s = (String) map.get("Data");
        String Name_s = (String) map.get("Name");
        // Boolean.TRUE.equals treats a null Status as false, so that case falls through to the
        // Network Error alert.
        if (Boolean.TRUE.equals(status_s)) {
            if (Name_s.equals("/user/userlogin")) {
                String res_code = "";
                // If Data is not valid JSON or has no res_code, res_code stays empty and reaches
                // the last else branch, which shows the package-expire alert.
                try {
                    JSONObject jsonObject = new JSONObject(Data_s);
                    res_code = jsonObject.getString("res_code");
                    PSI_Debug.out("res_code " + res_code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (res_code.equals("0000")) {
                    // The raw login data is stored before the expiry request; its res_data is
                    // saved with the user name later.
                    GlobalVar.setLoginDooNee(Data_s);
                    GetUserexpires();
                } else {
                    Dialog_dismiss();
                    if (res_code.equals("401")) {
                        // no message for 401
                    } else if (res_code.equals("0025")) {
                        // Each message here is posted 500 ms later through a Handler on this
                        // thread, after the dismissal above.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogTwoButton_twotitle(0, "DOONEE", "Packge Expires", "ปิด", "ดูวิธีเติมเงิน");
                            }
                        }, 500);
                    } else if (res_code.equals("0022")) {
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Dialog.Alert(MainActivity_Login_DooNee.this, "รหัสผ่านไม่ถูกต้อง");
                            }
                        }, 500);
                    } else {
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Dialog.Alert(MainActivity_Login_DooNee.this, "Package Expire ยังไม่เติมเงิน");
                            }
                        }, 500);
                    }
                }
            } else if (Name_s.equals("/user/userexpires")) {
                Dialog_dismiss();
                GlobalVar.setUseruserexpires(Data_s);
                if (GlobalVar.getuseruserexpires().getRes_code().equals("0000")) {
                    // Marks a completed DooNee login in the shared config before the main menu
                    // opens.
                    File_Confix_Data.check_intent_doonee = true;
                    File_Confix_Data.dooneenameuser = username.getText().toString();
                    // Inserts a row holding the login res_data twice and the user name, with the
                    // other columns empty.
                    checkLoginDooNee.InsertData(null, GlobalVar.getLoginDooNee_M().getRes_data(), username.getText().toString(), GlobalVar.getLoginDooNee_M().getRes_data(), "", "", "", "", "", "", "");
                    Intent intent = new Intent(MainActivity_Login_DooNee.this, MainMenu_DooNee_Main.class);
                    startActivity(intent);
                } else {
                    Dialog_dismiss();
                    // This branch picks its message from the res code of the expiry response.
                    if (GlobalVar.getuseruserexpires().getRes_code().equals("401")) {
                        // no message for 401
                    } else if (GlobalVar.getuseruserexpires().getRes_code().equals("0025")) {
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogTwoButton_twotitle(0, "DOONEE", "Packge Expires", "ปิด", "ดูวิธีเติมเงิน");
                            }
                        }, 500);
                    } else {
                        // Unlike at the login stage, this alert appears at once rather than after
                        // 500 ms.
                        Dialog.Alert(MainActivity_Login_DooNee.this, "Package Expire ยังไม่เติมเงิน");
                    }
                }
            }
        } else {
            // Status false or null gets the same handling at both stages.
            Dialog_dismiss();
            Dialog.Alert(MainActivity_Login_DooNee.this, "Network Error");
        }
    }

    /**
     * Sends an empty-body request for the account expiry; success and failure both go to
     * Successdata, whose Status check chooses between routing by Name and the Network Error alert.
     * When offline it shows an alert and sends nothing.
     */
    private void GetUserexpires() {
        if (GlobalVar.isOnline(this)) {
            Dialog_show();
            String url_Api_home = RequestUrl.url_doo_nee_ + "/user/userexpires";
            HashMap<String, Object> obj = new HashMap<String, Object>();
            RequestHandler.getInstance().DooNeeGetData(this, url_Api_home.toString(), "/user/userexpires", obj, new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> map) {
                    Successdata(map);
                }

                @Override
                public void onFailure(HashMap<String, Object> map) {
                    Successdata(map);
                }
            });
        } else {
            Dialog.Alert(this, "Not connect network");
        }
    }

    /**
     * Builds the dialog on the UI thread, so the delayed runnables and other callers can use it
     * from any thread. It is not cancelable, so only its buttons close it. The OK button closes it
     * and then opens the PopUpClass popup anchored on that button.
     */
    private void DialogTwoButton_twotitle(final int icon, final String title, final String massmesseage, final String button_cancel, final String button_ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final android.app.Dialog dialog = new android.app.Dialog(MainActivity_Login_DooNee.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_two_button_twotitle);
                TextView title_dialog = (TextView) dialog.findViewById(R.id.title);
                title_dialog.setText(title);
                TextView massmess = (TextView) dialog.findViewById(R.id.massmess);
                massmess.setText(massmesseage);
                Button cancel_btn = (Button) dialog.findViewById(R.id.cancel);
                cancel_btn.setText(button_cancel);
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
                ok_btn.setText(button_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        PopUpClass popUpClass = new PopUpClass();
                        popUpClass.showPopupWindow(v);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Same frame as the two-button dialog, but with one title and one button that only closes it.
     */
    private void DialogOneButton_Onetitle(final int icon, final String title, final String button_ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final android.app.Dialog dialog = new android.app.Dialog(MainActivity_Login_DooNee.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_one_button_onetitle);
                TextView title_dialog = (TextView) dialog.findViewById(R.id.title);
                title_dialog.setText(title);
                Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
                ok_btn.setText(button_ok);
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * True when an active network exists and is connected or connecting; false when there is no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }
}
