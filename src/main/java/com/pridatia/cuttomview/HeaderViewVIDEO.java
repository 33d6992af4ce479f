/*
 * A header bar that inflates its own layout, lets the user go back and opens a video screen only
 * for social logins. Only the XML constructor runs init, which wires the back icon, back label and
 * the click_uj button and opens the MAC-address and profile stores. The back controls finish the
 * hosting Activity. The click_uj button reads the first profile row: a "facebook" or "line" login
 * opens MainActivityYoutubeVODUJ, and any other value offers a logout dialog. The context is cast
 * to Activity throughout, so this view must be hosted by an Activity.
 */
package com.pridatia.cuttomview;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.clj.fastble.BleManager;
import com.pridatia.PSIRemote.Activity_Login;
import com.pridatia.PSIRemote.Activity_LoginCheckVOD;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseMacaddrees;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote.MainActivityYoutubeVODUJ;
import com.pridatia.PSIRemote.PSI_Debug;
import com.pridatia.PSIRemote.R;

public class HeaderViewVIDEO  extends RelativeLayout implements View.OnClickListener{

    private ImageView ibBack,click_uj;
    private TextView tvTitle,backLabel;
    /**
     * Kept from the constructor and cast to Activity on each click, so a non-Activity context
     * throws ClassCastException there.
     */
    private Context context ;
    private DatabaseMacaddrees macaddrees;
    private DatabaseProfileUser profileUser;
    /**
     * Inflation from XML uses this constructor, and it is the only one that calls init and builds
     * the child views and stores.
     */
    public HeaderViewVIDEO(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        init();
    }

    /**
     * init is not called here, so the views and stores stay null; setTextTitle or a click would
     * throw NullPointerException.
     */
    public HeaderViewVIDEO(Context context) {
        super(context);
        this.context = context ;
    }

    private void init() {
        // Inflated without a parent and then added as the only child, full width and wrapped
        // height.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.headervideo, null);
        addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // findViewById searches this view's children, so these lookups only work after addView.
        ibBack =  findViewById(R.id.ibBack);
        click_uj =  findViewById(R.id.click_uj);
        tvTitle =  findViewById(R.id.tvTitle);
        backLabel =  findViewById(R.id.bb);
        backLabel.setOnClickListener(this);
        backLabel.setText("" + context.getString(R.string.Back));
        ibBack.setOnClickListener(this);
        click_uj.setOnClickListener(this);

        // These stores are opened once per view and reused by the logout dialog.
        macaddrees = new DatabaseMacaddrees(context);
        profileUser = new DatabaseProfileUser(context);


    }

    @Override
    public void onClick(View v) {
        if(v.equals(ibBack) || v.equals(backLabel)){
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        else if(v.equals(click_uj)){
          CheckPagkagVODUJ();
        }
    }

    public void setTextTitle(String title) {
        tvTitle.setText(title);
    }

    private void CheckPagkagVODUJ(){
       try {
            // Reads col4 of row 0 of the profile table. An empty table or a null col4 throws, and
            // the catch below opens Activity_Login. For example "line" opens the video screen, and
            // any other value shows the dialog.
            if(profileUser.SelectAllData().get(0).get("col4").toString().equals("facebook") || profileUser.SelectAllData().get(0).get("col4").toString().equals("line")) {
                Intent intent = new Intent(context, MainActivityYoutubeVODUJ.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
            else  {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setMessage(getResources().getString(R.string.facebookline));
                alert.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                        // disable() is wrapped so that a refused call still lets the rest of the
                        // logout run.
                        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        try {
                            mBluetoothAdapter.disable();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Connected devices are disconnected before the BleManager is destroyed.
                        BleManager.getInstance().disconnectAllDevice();

                        BleManager.getInstance().destroy();

                        // Resets the shared static device values to "-" so later screens treat no
                        // device as selected.
                        File_Confix_Data.Mac = "-";
                        File_Confix_Data.bleDevicegetName = "-";
                        macaddrees.removeAll();

                        // Each pass queries again and deletes the last remaining row by its Code.
                        // With 3 rows, i runs 2, 1, 0, and each index is still valid because only
                        // rows at the end have been removed.
                        for(int i = profileUser.SelectAllData().size() - 1 ; i >= 0 ;i--){
                           profileUser.DeleteData(profileUser.SelectAllData().get(i).get("Code"));
                        }
                        // Without BLUETOOTH_CONNECT permission the adapter is left as it is and
                        // Activity_LoginCheckVOD is still started.
                        if (!mBluetoothAdapter.isEnabled()) {
                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                                mBluetoothAdapter.enable();
                            }
                        }
                        Intent intent = new Intent(context, Activity_LoginCheckVOD.class);
                        // If Activity_LoginCheckVOD is already in the back stack, the activities
                        // above it are cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });
                alert.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
               AlertDialog dialog = alert.create();
               dialog.show();
               // The buttons are looked up after show(), when the dialog has created them.
               dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
               dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            }
        } catch (Exception e) {
            // Any exception in this method lands here, including an empty profile table, and falls
            // back to the plain login screen.
            Intent intent = new Intent(context, Activity_Login.class);
            context.startActivity(intent);
            PSI_Debug.out("Exception onStartConnect " );
        }
    }



}
