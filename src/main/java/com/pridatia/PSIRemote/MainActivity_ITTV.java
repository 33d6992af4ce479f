/*
 * Shows the satellite TV screen: three channel tabs in a ViewPager, a floating button that opens
 * the remote menu dialog through a broadcast, and two back controls that lead to MainMenuS3. While
 * the activity is started it keeps a receiver registered and saves File_Confix_Data.Mac in the
 * "Mac" preferences under "macs", and every back path reads that value back before leaving. On
 * start it writes a fixed command frame to the logged-in BLE device, and on resume it subscribes
 * to notifications from the same characteristic. A notification whose bytes 3 and 4 are 10 04
 * carries a chip code, which is stored. When the device is online and the coordinates are new,
 * that code is posted to the API with the location and the profile's member data.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.android.material.tabs.TabLayout;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity_ITTV extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView settitle, backLink;
    private MovableFloatingActionButton floatingActionButton;
    private MyMainReceiver myMainReceiver;
    /**
     * Null until the receiver gets its first OPEN broadcast; Dialog_dismiss checks for null, so it
     * can run before any menu was opened.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    private DatabaseProfileUser profileUser;

    /**
     * Sets the header title and the back-link text from string resources; onCreate calls it once
     * both TextViews have been found.
     */
    private void SetLag() {
        settitle.setText(getString(R.string.Satellite_tv));
        backLink.setText(getString(R.string.Back));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        profileUser = new DatabaseProfileUser(this);
        // Keeps the display on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        settitle = findViewById(R.id.settitle);
        ImageView backimage = findViewById(R.id.backimage);
        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads File_Confix_Data.Mac from the "macs" entry written in onStart before
                // MainMenuS3 starts; an absent entry gives an empty string.
                SharedPreferences sharedPreferences = getSharedPreferences("Mac", MODE_PRIVATE);
                File_Confix_Data.Mac = sharedPreferences.getString("macs", "");
                Intent intent = new Intent(MainActivity_ITTV.this, MainMenuS3.class);
                startActivity(intent);
            }
        });
        backLink = findViewById(R.id.bb);
        backLink.setPaintFlags( Paint.UNDERLINE_TEXT_FLAG);
        backLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same MAC restore and navigation as the back image above.
                SharedPreferences sharedPreferences = getSharedPreferences("Mac", MODE_PRIVATE);
                File_Confix_Data.Mac = sharedPreferences.getString("macs", "");
                Intent intent = new Intent(MainActivity_ITTV.this, MainMenuS3.class);
                startActivity(intent);
            }
        });
        SetLag();
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden until the receiver gets a broadcast whose POSITION is
                // not OPEN, or until onStop shows it again.
                floatingActionButton.setVisibility(View.GONE);
                Intent intentbord = new Intent();
                intentbord.setAction(File_Confix_Data.Type_Brod);
                intentbord.putExtra("POSITION", "OPEN");
                // Sent as an app-wide broadcast; MyMainReceiver, registered in onStart, turns it
                // into the remote menu dialog.
                getApplicationContext().sendBroadcast(intentbord);
                Log.d("Test", "MovableFloatingActionButton");
            }
        });
        viewPager = findViewById(R.id.viewpager);
        addTabs(viewPager);
        tabLayout = findViewById(R.id.tabs);
        // Tab titles come from the adapter's getPageTitle, so tab order follows the order of the
        // addFrag calls in addTabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#1DFAF3"));
        // 5 dp converted to pixels; at a density of 2.0 the indicator is 10 px high.
        tabLayout.setSelectedTabIndicatorHeight((int)(5 * getResources().getDisplayMetrics().density));
        tabLayout.setTabTextColors(Color.parseColor("#727272"), Color.parseColor("#1DFAF3"));
    }

    /**
     * The order of the addFrag calls sets the page order: index 0 is ChanelAllFragment, 1 is
     * ChannelHisView, 2 is ChannelRecentView.
     */
    private void addTabs(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new ChanelAllFragment(), getString(R.string.title_section1));
        adapter.addFrag(new ChannelHisView(), getString(R.string.title_section2));
        adapter.addFrag(new ChannelRecentView(), getString(R.string.title_section3));
        viewPager.setAdapter(adapter);
    }

    /**
     * Sends the fixed frame to the characteristic File_Confix_Data.getUuid of the logged-in
     * device; onStart calls this each time the activity becomes visible, and the results are only
     * logged.
     */
    private void SetlatlonandEme() {
        PSI_Debug.out("SetlatlonandEme");
        // "[S] " + 04 00 00 + "[E]"
        String StringlatLon_s = "5B535D200400005B455D";
        // Uses the same service and characteristic that onResume subscribes to for notifications.
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                HexUtil.hexStringToBytes(StringlatLon_s),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        PSI_Debug.out("SetChipCodeLatLon_s onWriteSuccess");
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        PSI_Debug.out("SetChipCodeLatLon_s onWriteFailure");
                        exception.getDescription().equals("This device not connect!");
                    }
                });
    }

    /**
     * Holds fragments and titles in two lists that addFrag keeps at the same index; getItem and
     * getPageTitle index them directly, so a position outside 0..getCount()-1 throws.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Handles Type_Brod broadcasts: a POSITION of OPEN builds fresh menu dialogs and shows the
     * main one, and any other value hides both and brings the floating button back.
     */
    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    // A new pair is created on each OPEN, and it replaces the earlier instances in
                    // the fields.
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActivity_ITTV.this);
                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides only the main remote menu; onStop calls it before unregistering the receiver.
     */
    public void Dialog_dismiss() {
        if (reMoteMenu != null) {
            reMoteMenu.disbleshowDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PSI_Debug.out(File_Confix_Data.Mac);
        // A new receiver is made on each start, and onStop unregisters this same instance, so
        // registration pairs with start and stop.
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, filter);
        SharedPreferences sharedPreferences = getSharedPreferences("Mac", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("macs", File_Confix_Data.Mac);
        // commit writes synchronously, so the value is stored before any back path reads it.
        editor.commit();
        // Set true on start and resume and false on pause; it marks this screen as in the
        // foreground for code that reads File_Confix_Data.connext_home.
        File_Confix_Data.connext_home = true;
        SetlatlonandEme();
    }

    @Override
    public void onBackPressed() {
        // super closes this activity; the MAC is then restored and MainMenuS3 started, as with the
        // back controls.
        super.onBackPressed();
        SharedPreferences sharedPreferences = getSharedPreferences("Mac", MODE_PRIVATE);
        File_Confix_Data.Mac = sharedPreferences.getString("macs", "");
        startActivity(new Intent(MainActivity_ITTV.this, MainMenuS3.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        File_Confix_Data.connext_home = true;
        // Subscribes again on each resume to notifications from the characteristic that
        // SetlatlonandEme writes to; every callback moves its work to the UI thread.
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
                                // Frames shorter than five bytes are ignored.
                                if (data.length < 5) {
                                    return;
                                }
                                // The hex text has two characters per byte with a space between
                                // bytes, so characters 9 to 13 hold bytes 3 and 4 and their
                                // separator: bytes 00 01 02 10 04 give "00 01 02 10 04", whose
                                // characters 9 to 13 are "10 04".
                                char[] hex = HexUtil.formatHexString(data, true).toCharArray();
                                String response = Character.toString(hex[9]) + Character.toString(hex[10]) + Character.toString(hex[11]) + Character.toString(hex[12]) + Character.toString(hex[13]);
                                if (response.equals("10 04")) {
                                    String[] strings = HexUtil.formatHexString(data, true).split(" ");
                                    // Splitting on spaces gives one token per byte, so the chip
                                    // code is bytes 7 to 14 joined: 8 bytes, or 16 hex characters.
                                    String chip_code = strings[7] + strings[8] + strings[9] + strings[10] + strings[11] + strings[12] + strings[13] + strings[14];
                                    GlobalVar.setChipcode(chip_code);
                                    if (isOnline()) {
                                        // Posts only when both stored coordinates differ from the
                                        // current ones; after a successful post GlobalVar holds
                                        // the values sent, so later frames with unchanged
                                        // coordinates send nothing.
                                        if (!GlobalVar.getLat().equals(File_Confix_Data.latitude + "")
                                                && !GlobalVar.getLon().equals(File_Confix_Data.longitude + "")) {
                                            SetChipCodeLatLon(chip_code);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds the request from the first profile row: members_id comes from col1 (default "-"), and
     * login_type is "member" unless col4 is "Guest" (default "guest"). Any exception, such as an
     * empty table, keeps the default for that value, and both request outcomes end in DataFinish.
     */
    private void SetChipCodeLatLon(final String chip_code) {
        String members_id_s = "-";
        String login_type_s = "guest";
        try {
            HashMap<String, String> mapc = profileUser.SelectAllData().get(0);
            members_id_s = mapc.get("col1").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HashMap<String, String> mapcguest = profileUser.SelectAllData().get(0);
            if (!mapcguest.get("col4").toString().equals("Guest")) {
                login_type_s = "member";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String members_id = members_id_s;
        final String login_type = login_type_s;
        final String url = getString(R.string.url_Api_) + getString(R.string.function_SetChipCodeLatLon);
        final HashMap<String, Object> senddata = new HashMap<String, Object>();
        senddata.put("chip_code", chip_code);
        senddata.put("latitude", File_Confix_Data.latitude);
        senddata.put("longitude", File_Confix_Data.longitude);
        senddata.put("members_id", members_id);
        senddata.put("login_type", login_type);
        RequestHandler.getInstance().postRequest_remort(this, url, senddata, getString(R.string.function_SetChipCodeLatLon), new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> map) {
                // Only success records the coordinates, so after a failure the next matching
                // notification tries again.
                GlobalVar.setLat(File_Confix_Data.latitude + "");
                GlobalVar.setLon(File_Confix_Data.longitude + "");
                DataFinish(map, chip_code);
            }

            @Override
            public void onFailure(HashMap<String, Object> map) {
                DataFinish(map, chip_code);
            }
        });
    }

    /**
     * True when an active network exists and is connected or connecting; false when there is no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Status decides the outcome: true stores the chip code again, and false shows a Network Error
     * alert.
     */
    public void DataFinish(HashMap<String, Object> map, String chip_code) {
        Boolean status_s = (Boolean) map.get("Status");
        String Data_s = (String) map.get("Data");
        String Name_s = (String) map.get("Name");
        if (status_s) {
            PSI_Debug.out("chip_code ss " + chip_code);
            GlobalVar.setChipcode(chip_code);
        } else {
            Dialog.Alert(MainActivity_ITTV.this, "Network Error");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause; onResume sets it again.
        File_Confix_Data.connext_home = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the menu and restores the button so the screen is back in its base state, then
        // removes the receiver to match its registration in onStart.
        Dialog_dismiss();
        floatingActionButton.setVisibility(View.VISIBLE);
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }

}
