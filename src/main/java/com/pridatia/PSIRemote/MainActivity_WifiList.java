/*
 * Lists nearby Wi-Fi networks and sends a chosen network's SSID and password to a Bluetooth LE
 * device over one characteristic, then reacts to the device's replies. onStart subscribes to
 * notifications on that characteristic and scans. The scan results fill a header row for the
 * network recorded in File_Confix_Data.wifiusernameS, and a ListView through ChanelCustomAdapter.
 * Tapping a row asks for a password and sends the SSID as packets of at most 20 bytes, written one
 * after another with 500 ms gaps. One second after the last SSID packet the password follows and a
 * 60-second timeout starts, which the device's success notification disarms.
 */
package com.pridatia.PSIRemote;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.pridatia.PSIRemote.Key.File_Confix_Data;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity_WifiList extends AppCompatActivity {
	/**
	 * Networks from the latest scan. ChanelCustomAdapter reads its rows from this list by index,
	 * so Check_Wifi must set it before the adapter is attached.
	 */
	private List<ScanResult> scanResultscheck;
	TextView backLink;
	/**
	 * Holds the single header row, which shows either the network the device is recorded as using
	 * or a no-connection message.
	 */
	private LinearLayout bluetooth_connext;
	private ListView listView_device;
	private ChanelCustomAdapter listwifi;
	private LayoutInflater mInflater;
	/**
	 * Spinner shown during a scan. dialogLoad is the separate spinner shown while a network is
	 * being sent to the device.
	 */
	private TransparentProgressDialog pd_Dialog;
	Dialog dialogLoad;
	TextView settitle;
	
	private void SetDialog() {
		pd_Dialog = new TransparentProgressDialog(this, R.mipmap.ic_launcher_load_psi);
	}
	
	@Override
	protected void onDestroy() {
		// Both dialogs are closed here so that neither is left showing when the activity is
		// destroyed.
		if (pd_Dialog.isShowing()) {
			pd_Dialog.dismiss();
		}
        if(dialogLoad.isShowing()){
            DisdShoweConnext();
        }
		super.onDestroy();
	}
	
	private void SetLag() {
		settitle.setText(getString(R.string.connect_Wifi));
		backLink.setText(getString(R.string.Back));
		
	}
	
	/**
	 * Wires the back controls, title text, scan spinner and scan button. The list and the first
	 * scan come from onStart.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewwifi);
        // dialogLoad starts as a plain Dialog so that isShowing checks work before ShoweConnext
        // replaces it.
        dialogLoad=new Dialog(this);
		settitle = findViewById(R.id.settitle);
		ImageView backimage = findViewById(R.id.backimage);
		backimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		backLink = findViewById(R.id.bb);
		backLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		backLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		SetLag();
		bluetooth_connext = findViewById(R.id.bluetooth_connext);
		SetDialog();
		this.listView_device = findViewById(R.id.list_device);
		this.listwifi = new ChanelCustomAdapter(this);

		Button scanBluetoothButton = findViewById(R.id.scan_bluetooth);

		scanBluetoothButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing check_loading makes list taps ignored until showAvailableNetworks has
				// filled the list again.
				check_loading = false;
				scanForAvailableNetworks();
			}
		});
		
	
	}
	
	 private void scanForAvailableNetworks() {
		 // The scan spinner is skipped while the connect spinner is up, so this method never
		 // stacks the two.
		 if(!dialogLoad.isShowing()){
			 pd_Dialog.show();
		 }
		 WifiManager wifiManager;
		 wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		 if(wifiManager != null){
			 // getScanResults returns the latest results the system holds, so the list is filled
			 // at once instead of waiting for the scan just requested.
			 wifiManager.startScan();
			 showAvailableNetworks(wifiManager.getScanResults());
		 }
		 // Ten seconds later any spinner still open is closed. This covers the case where no
		 // WifiManager was found and showAvailableNetworks never ran.
		 new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pd_Dialog.isShowing()) {
					pd_Dialog.dismiss();
				}
				if(dialogLoad.isShowing()){
					DisdShoweConnext();
				}
			}
			
		 },10000);
	 }
	
		private void showAvailableNetworks(List<ScanResult> networks) {
			
			// Results arrive in the same call as the scan request, so both spinners close as soon
			// as the list is built.
			if (pd_Dialog.isShowing()) {
				pd_Dialog.dismiss();
			}
			if(dialogLoad.isShowing()){
				DisdShoweConnext();
			}
			// From here on, taps on list rows are handled again.
			check_loading=true;
			boolean check_connext = false;
			// Every result whose SSID equals the recorded SSID redraws the header row.
			// Add_ConnectWifi clears the row first, so several access points with that SSID still
			// leave one row, showing the last match.
			for (int i = 0; i < networks.size(); i++) {
				
				if (File_Confix_Data.wifiusernameS.equals(networks.get(i).SSID)) {
					check_connext = true;
					Add_ConnectWifi(networks.get(i));
					
				}
				
			}
			// With no match, which includes a recorded value of "-", the header shows the
			// no-connection message.
			if(!check_connext){
				Add_Connect_NoConnect();
			}
			Check_Wifi(networks);
		}
		
		
		private void Add_ConnectWifi(ScanResult name_get_bluetooth){
			// Header row for the matched network. Its button only carries the connected label,
			// because its click handler is empty.
			bluetooth_connext.removeAllViews();
			mInflater = LayoutInflater.from(MainActivity_WifiList.this);
			View convertView = mInflater.inflate(R.layout.setting_bluetooth_list_layou, bluetooth_connext, false);
			bluetooth_connext.addView(convertView);
			TextView name_s3_hybrid = convertView.findViewById(R.id.name_s3_hybrid);
			Button btn_bluetooth = convertView.findViewById(R.id.btn_bluetooth);
			btn_bluetooth.setText(getString(R.string.connected));
			btn_bluetooth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			name_s3_hybrid.setText(name_get_bluetooth.SSID);
		}
	
	private void Check_Wifi(List<ScanResult> name_get_bluetooth) {
		scanResultscheck = name_get_bluetooth;
		
		// Setting the adapter again makes the ListView reread the count and the rows from the new
		// list.
		listView_device.setAdapter(this.listwifi);


	}
	
	private void Add_Connect_NoConnect() {
		bluetooth_connext.removeAllViews();
		mInflater = LayoutInflater.from(MainActivity_WifiList.this);
		View convertView = mInflater.inflate(R.layout.setting_bluetooth_list_layou, bluetooth_connext, false);
		bluetooth_connext.addView(convertView);
		TextView name_s3_hybrid = convertView.findViewById(R.id.name_s3_hybrid);
		Button btn_bluetooth = convertView.findViewById(R.id.btn_bluetooth);
		// The button is hidden because there is no network to show.
		btn_bluetooth.setVisibility(View.GONE);
		name_s3_hybrid.setText(getString(R.string.no_device_connection));
	}
	
	boolean send_Username_and_wifiauto = true;
	/**
	 * Set true once the notification subscription succeeds and cleared in onStop. The connect
	 * spinner is shown only while it is true.
	 */
	boolean check_notify = false;
	@Override protected void onStart() {
		super.onStart();
		// Reset on every start. A "This device not connect!" write failure clears it, and it
		// selects which notification branch below runs.
		check_connext = true;
		// Undone in onPause, which sets it back to false.
		File_Confix_Data.connext_home = true;
		// Subscribes to the same device, service and characteristic that write() uses. Each
		// callback posts its work to the UI thread because it touches views and activity fields.
		BleManager.getInstance().notify(
				File_Confix_Data.bleDevice_login,
				File_Confix_Data.ServicegetUuid,
				File_Confix_Data.getUuid,
				new BleNotifyCallback() {
					
					@Override public void onNotifySuccess() {
						MainActivity_WifiList.this.runOnUiThread(new Runnable() {
							@Override public void run() {
								check_notify = true;
								PSI_Debug.out("notify success");
							}
						});
					}
					
					@Override public void onNotifyFailure(BleException exception) {
						MainActivity_WifiList.this.runOnUiThread(new Runnable() {
							@Override public void run() {
							
								PSI_Debug.out(exception.toString());
							}
						});
					}
					
					@Override public void onCharacteristicChanged(final byte[] data) {
						MainActivity_WifiList.this.runOnUiThread(new Runnable() {
							@Override public void run() {
								
								PSI_Debug.out("data  " + HexUtil.formatHexString(data, true));
								// Each notification is compared, as a spaced hex string, with
								// fixed packets. While check_connext is set, the first match
								// records the network just sent and clears check_connectfiwi, so
								// the 60-second timeout does nothing. The other two matches reset
								// the recorded SSID and the saved SSID and password to "-", then
								// rescan.
								if (check_connext) {
									
									if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
										// wifiusernameS_Code holds the SSID last passed to
										// SetUserName, so the recorded network becomes the one
										// just sent.
										File_Confix_Data.wifiusernameS = wifiusernameS_Code;
										scanForAvailableNetworks();
										listwifi.notifyDataSetChanged();
										check_connectfiwi =false;

									} else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 02 01 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
										File_Confix_Data.wifiusernameS = "-";
										bluetooth_connext.removeAllViews();
										scanForAvailableNetworks();
										listwifi.notifyDataSetChanged();
										if (pd_Dialog.isShowing()) {
											pd_Dialog.dismiss();
										}
										if(dialogLoad.isShowing()){
											DisdShoweConnext();
										}
										send_Username_and_wifiauto = false;
										// Same SharedPreferences files and keys that the connect
										// dialog writes, so "-" replaces the saved credentials.
										SharedPreferences prefs = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
										SharedPreferences.Editor editor = prefs.edit();
										editor.putString("wifiusername", "-");
										editor.commit();
										SharedPreferences prefs1 = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
										SharedPreferences.Editor editor1 = prefs1.edit();
										editor1.putString("wifipassword", "-");
										editor1.commit();
										scanForAvailableNetworks();
									}else if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 03 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
										File_Confix_Data.wifiusernameS = "-";
										bluetooth_connext.removeAllViews();
										scanForAvailableNetworks();
										listwifi.notifyDataSetChanged();
										if (pd_Dialog.isShowing()) {
											pd_Dialog.dismiss();
										}
										if(dialogLoad.isShowing()){
											DisdShoweConnext();
										}
										send_Username_and_wifiauto = false;
										SharedPreferences prefs = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
										SharedPreferences.Editor editor = prefs.edit();
										editor.putString("wifiusername", "-");
										editor.commit();
										SharedPreferences prefs1 = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
										SharedPreferences.Editor editor1 = prefs1.edit();
										editor1.putString("wifipassword", "-");
										editor1.commit();
										scanForAvailableNetworks();
									}
									
									PSI_Debug.out("" + HexUtil.formatHexString(data, true));
									
								} else {
									// Once check_connext has been cleared, only this packet is
									// acted on. It resets the recorded and saved network in the
									// same way as the two reset packets above.
									if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {
										SharedPreferences prefs = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
										SharedPreferences.Editor editor = prefs.edit();
										editor.putString("wifiusername", "-");
										editor.commit();
										SharedPreferences prefs1 = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
										SharedPreferences.Editor editor1 = prefs1.edit();
										editor1.putString("wifipassword", "-");
										editor1.commit();
										File_Confix_Data.wifiusernameS = "-";
										bluetooth_connext.removeAllViews();
										listwifi.notifyDataSetChanged();
										scanForAvailableNetworks();
                                        if (pd_Dialog.isShowing()) {
                                            pd_Dialog.dismiss();
                                        }
                                        if(dialogLoad.isShowing()){
                                            DisdShoweConnext();
                                        }
										
									}
									
								}
								
							}
						});
					}
				});
		// Wi-Fi scan results need location permission. The first scan therefore runs only when
		// both location permissions are held; otherwise EasyPermissions asks for them with request
		// code 123 and no scan starts here.
		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
		if (EasyPermissions.hasPermissions(this, perms)) {
			scanForAvailableNetworks();
		}else{
			EasyPermissions.requestPermissions(this, "Need location permission for WiFi scanning", 123, perms);
		}
	}

	/**
	 * Each call builds a new non-cancelable dialog into dialogLoad, so DisdShoweConnext closes
	 * only the latest one.
	 */
	private void ShoweConnext() {
		dialogLoad = new Dialog(this);
		dialogLoad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogLoad.setCancelable(false);
		dialogLoad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogLoad.setContentView(R.layout.dialogimagepsi);
		ImageView iamge = dialogLoad.findViewById(R.id.loading);
		try {
			// Turns the loading image a full circle around its own centre every 1000 ms, repeating
			// without end, at constant speed because of the linear interpolator.
			RotateAnimation animation1 = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation1.setInterpolator(new LinearInterpolator());
			animation1.setRepeatCount(Animation.INFINITE);
			animation1.setDuration(1000);
			iamge.setAnimation(animation1);
			iamge.startAnimation(animation1);
		} catch (Exception exception) {
			exception.printStackTrace();
			PSI_Debug.out("Exception");
		}
		dialogLoad.show();
	}
	private void DisdShoweConnext(){
		dialogLoad.dismiss();
	}

	
	/**
	 * Back only calls finish, the same as both on-screen back controls.
	 */
	@Override public void onBackPressed() {
		finish();
		
	}
	
	//=========================================== Send Chanel ====================================================
	
	byte[] value_write1 = null;
	/**
	 * Splits a payload into packets of at most 20 bytes and queues them in alist_l1ssss. The first
	 * packet starts with the header bytes and each later one starts with 0x5d. The trailer 0x5b
	 * 0x45 0x5d follows the last payload byte and is split over two packets when fewer than three
	 * bytes are left. Example: a 7-byte header and a 7-byte SSID give one 17-byte packet. With a
	 * 12-byte SSID, a 20-byte packet ends in 0x5b and a second packet holds 0x5d 0x45 0x5d.
	 */
	private void Set_ByteMin10(byte ByteSet[], byte check_byte[]) {
		check_write = false;
		alist_l1ssss = new ArrayList<>();
		ArrayList<Byte> extraData = new ArrayList<>();
		int Setping = 0;
		for (int i = 0; i < check_byte.length; i++) {
			extraData.add(check_byte[i]);
		}
		
		// check_write is raised before the last byte is added, so the first packet queued in that
		// pass starts write(). A trailer packet queued right after it is still sent, because the
		// write chain compares against the queue's current size. An empty payload queues nothing
		// and starts no write.
		for (int i = 0; i < ByteSet.length; i++) {
			if (i == ByteSet.length - 1) {
				
				check_write = true;
			}
			Setping++;
			extraData.add(ByteSet[i]);
			// A full packet is queued and the next one opens with 0x5d. If this was the last byte,
			// that next packet carries the whole trailer by itself.
			if (extraData.size() == 20) {
				PSI_Debug.out("Send 1 " + i);
				Cheng_Chanel(extraData);
				extraData = new ArrayList<>();
				extraData.add((byte) 0x5d);
				if (i == ByteSet.length - 1) {
					extraData.add((byte) 0x5b);
					extraData.add((byte) 0x45);
					extraData.add((byte) 0x5d);
					Cheng_Chanel(extraData);
				}
				
			} else if (i == ByteSet.length - 1) {
				
				// Below 18 bytes the whole trailer fits. At 18 or 19 it is split, so no packet
				// exceeds 20 bytes.
				if (extraData.size() < 18) {
					extraData.add((byte) 0x5b);
					extraData.add((byte) 0x45);
					extraData.add((byte) 0x5d);
					Cheng_Chanel(extraData);
				} else if (extraData.size() == 18) {
					extraData.add((byte) 0x5b);
					extraData.add((byte) 0x45);
					Cheng_Chanel(extraData);
					extraData = new ArrayList<>();
					extraData.add((byte) 0x5d);
					extraData.add((byte) 0x5d);
					Cheng_Chanel(extraData);
					
				} else if (extraData.size() == 19) {
					extraData.add((byte) 0x5b);
					Cheng_Chanel(extraData);
					extraData = new ArrayList<>();
					extraData.add((byte) 0x5d);
					extraData.add((byte) 0x45);
					extraData.add((byte) 0x5d);
					Cheng_Chanel(extraData);
				}
				PSI_Debug.out("Send Close " + Setping);
			}
		}
		
		
	}
	int count_write = 0;
	ArrayList<byte[]> alist_l1ssss = new ArrayList<>();
	/**
	 * Copies one packet into a new byte array and appends it to the queue, so earlier entries are
	 * not overwritten. When check_write is set, it resets count_write to 0 and starts sending from
	 * the first queued packet.
	 */
	private void Cheng_Chanel(ArrayList<Byte> boo11) {
		value_write1 = new byte[boo11.size()];
		for (int i = 0; i < boo11.size(); i++) {
			value_write1[i] = boo11.get(i);
		}
		alist_l1ssss.add(value_write1);
		PSI_Debug.out(" -----  " + alist_l1ssss.size());
		if (check_write) {
			check_write = false;
			count_write = 0;
			write();
		}
	}
	/**
	 * Sends the packet at count_write. The success callback waits 500 ms, moves to the next index
	 * and calls write() again until the queue is used up, then calls dismissDialogAll. A failure
	 * ends the chain.
	 */
	private void write() {
		try {
			String str = new String(alist_l1ssss.get(count_write), "UTF-8");
			// Packets may carry the Wi-Fi password, so only the length is logged
			PSI_Debug.out(count_write + " String " + str.length());
		} catch (Exception exception) {
			exception.printStackTrace();
			PSI_Debug.out("Exception");
		}
		BleManager.getInstance().write(
				File_Confix_Data.bleDevice_login,
				File_Confix_Data.ServicegetUuid,
				File_Confix_Data.getUuid,
				alist_l1ssss.get(count_write),
				new BleWriteCallback() {
					
					@Override public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
						new Handler().postDelayed(new Runnable() {
							@Override public void run() {
								count_write++;
								if (count_write < alist_l1ssss.size()) {
									PSI_Debug.out("onWriteSuccess write");
									write();
								}
								// Equality marks the end of the queue. Example: for three packets,
								// the successes raise count_write to 1, 2 and 3, and only the
								// third reaches dismissDialogAll.
								if (count_write == alist_l1ssss.size()) {
									PSI_Debug.out("onWriteSuccess dismissDialogAll");
									dismissDialogAll();
								}
							}
						}, 500);
					}
					
					// The description is compared word for word. Clearing check_connext makes the
					// jump to the Bluetooth screen happen only once; after that, notifications
					// take the else branch in onStart. Any other failure closes the connect
					// spinner and shows the error.
					@Override public void onWriteFailure(BleException exception) {
						if (exception.getDescription().equals("This device not connect!")) {
							if (check_connext) {
								check_connext = false;
								Intent mIntent = new Intent(MainActivity_WifiList.this, MainActivity_BluetoothFastBle_S3.class);
								startActivity(mIntent);
							}
							
						} else {
							if (dialogLoad.isShowing()) {
								DisdShoweConnext();
							}
							DialogCreate.Dialog.Alert(MainActivity_WifiList.this, exception.getDescription());
						}
						
					}
				});
		
	}
	
	/**
	 * Uses the same packet framing as Set_ByteMin10 and is called for payloads over 15 bytes. Both
	 * branches append and flush at 20, but only the branch for index 11 and up handles the last
	 * byte and the trailer. Because the callers pass more than 15 bytes, the last index is at
	 * least 15 and always lands there.
	 */
	private void Set_ByteMore10(byte ByteSet[], byte check_byte[]) {
		check_write = false;
		alist_l1ssss = new ArrayList<>();
		ArrayList<Byte> extraData = new ArrayList<>();
		for (int i = 0; i < check_byte.length; i++) {
			extraData.add(check_byte[i]);
		}
		int Setping = 0;
		for (int i = 0; i < ByteSet.length; i++) {
			
			if (i == ByteSet.length - 1) {
				
				check_write = true;
			}
			
			if (i < 11) {
				extraData.add(ByteSet[i]);
				Setping++;
				if (extraData.size() == 20) {
					PSI_Debug.out("Send open " + i);
					Cheng_Chanel(extraData);
					extraData = new ArrayList<>();
					extraData.add((byte) 0x5d);
				}
			} else {
				Setping++;
				extraData.add(ByteSet[i]);
				if (extraData.size() == 20) {
					PSI_Debug.out("Send 2 " + i);
					Cheng_Chanel(extraData);
					extraData = new ArrayList<>();
					extraData.add((byte) 0x5d);
					if (i == ByteSet.length - 1) {
						extraData.add((byte) 0x5b);
						extraData.add((byte) 0x45);
						extraData.add((byte) 0x5d);
						Cheng_Chanel(extraData);
					}
				} else if (i == ByteSet.length - 1) {
					
					if (extraData.size() < 18) {
						extraData.add((byte) 0x5b);
						extraData.add((byte) 0x45);
						extraData.add((byte) 0x5d);
						Cheng_Chanel(extraData);
					} else if (extraData.size() == 18) {
						extraData.add((byte) 0x5b);
						extraData.add((byte) 0x45);
						Cheng_Chanel(extraData);
						extraData = new ArrayList<>();
						extraData.add((byte) 0x5d);
						extraData.add((byte) 0x5d);
						Cheng_Chanel(extraData);
						
					} else if (extraData.size() == 19) {
						extraData.add((byte) 0x5b);
						Cheng_Chanel(extraData);
						extraData = new ArrayList<>();
						extraData.add((byte) 0x5d);
						extraData.add((byte) 0x45);
						extraData.add((byte) 0x5d);
						Cheng_Chanel(extraData);
						
					}
					PSI_Debug.out("Send Close " + Setping);
				}
			}
		}
		
	}
	
	boolean check_connectfiwi = true;
	/**
	 * Runs one second after a packet queue finishes. send_password lets the password go out once
	 * per attempt: the password queue finishing calls this again, but by then the flag is false.
	 * Sending the password also starts the 60-second timeout.
	 */
	private void dismissDialogAll() {
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				PSI_Debug.out("Send password");
				if (send_password) {
					send_password = false;
					PSI_Debug.out("Send password");
					SetPassWord(password_glo, encrypt[potition_type]);
					dismissDialog();
				}
			}
		}, 1000);
	}
	
	
	/**
	 * Timeout of 60 seconds after the password is sent. Unless the success notification has set
	 * check_connectfiwi to false, the saved SSID and password are reset to "-" and the list is
	 * rescanned while the screen is still there. Each attempt starts with check_connectfiwi true.
	 */
	private void dismissDialog() {
		check_connectfiwi = true;
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if (check_connectfiwi) {
					if (pd_Dialog.isShowing()) {
						pd_Dialog.dismiss();
					}
					if(dialogLoad.isShowing()){
						DisdShoweConnext();
					}
					File_Confix_Data.wifiusernameS = "-";
					bluetooth_connext.removeAllViews();
					// The rescan is skipped if the activity was destroyed within the minute, but
					// the recorded and saved values are still reset.
					if (!isDestroyed()) {
						scanForAvailableNetworks();
					}
					listwifi.notifyDataSetChanged();
					send_Username_and_wifiauto = false;
					SharedPreferences prefs = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("wifiusername", "-");
					editor.commit();
					SharedPreferences prefs1 = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
					SharedPreferences.Editor editor1 = prefs1.edit();
					editor1.putString("wifipassword", "-");
					editor1.commit();
			}
		}
		}, 60000);
	}
	
	
	
	/**
	 * Set true on each dialog OK and cleared when the password is sent.
	 */
	boolean send_password = true;
	/**
	 * SSID of the current attempt, copied into File_Confix_Data.wifiusernameS by the success
	 * notification.
	 */
	String wifiusernameS_Code = "-";
	/**
	 * Sends the SSID after a header of six fixed bytes plus a seventh looked up in
	 * File_Confix_Data.ASCII_hex by the SSID's byte length. getBytes uses the platform default
	 * charset, so the length is counted in bytes rather than characters. SSIDs over 15 bytes go to
	 * Set_ByteMore10 and the rest to Set_ByteMin10.
	 */
	private void SetUserName(String headString) {
		wifiusernameS_Code = headString;
		byte[] str = headString.getBytes();
		byte[] headws = {0x5b,0x53, 0x5d, 0x30, 0x02, 0x00, File_Confix_Data.ASCII_hex[str.length]};
		
		if (str.length > 15) {
			Set_ByteMore10(str, headws);
			
		}else{
			Set_ByteMin10(str, headws);
		}
	}
	
	
	/**
	 * Sends the password with an eight-byte header. The seventh byte is looked up by password
	 * length plus one, and the eighth is the encrypt byte of the chosen security type. Passwords
	 * up to 4 bytes, which from the dialog means the empty one, go as a single 11-byte packet of
	 * header and trailer with no payload bytes. That path calls dismissDialogAll itself after 500
	 * ms instead of going through write().
	 */
	private void SetPassWord(String headString, byte headName) {
		
		byte[] str = headString.getBytes();
		byte[] headws = {0x5b,0x53, 0x5d, 0x30, 0x03, 0x00, File_Confix_Data.ASCII_hex[str.length + 1], headName};
		if (str.length > 15) {
			Set_ByteMore10(str, headws);
		}else if(str.length>4){
			PSI_Debug.out("Set_ByteMin10");
			Set_ByteMin10(str, headws);
		}else{
			
			byte[] headws_Set = {0x5b,0x53, 0x5d,  0x30, 0x03, 0x00, File_Confix_Data.ASCII_hex[str.length + 1], headName, 0x5b,0x45, 0x5d};
			BleManager.getInstance().write(
					File_Confix_Data.bleDevice_login,
					File_Confix_Data.ServicegetUuid,
					File_Confix_Data.getUuid,
					headws_Set,
					new BleWriteCallback() {
						
						@Override public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
							new Handler().postDelayed(new Runnable() {
								@Override public void run() {
									dismissDialogAll();
								}
							}, 500);
						}
						
						@Override public void onWriteFailure(BleException exception) {
							// Same failure handling as in write().
							if (exception.getDescription().equals("This device not connect!")) {
								if (check_connext) {
									check_connext = false;
									Intent mIntent = new Intent(MainActivity_WifiList.this, MainActivity_BluetoothFastBle_S3.class);
									startActivity(mIntent);
								}
								
							} else {
								if (dialogLoad.isShowing()) {
									DisdShoweConnext();
								}
								DialogCreate.Dialog.Alert(MainActivity_WifiList.this, exception.getDescription());
							}
							
						}
					});
			
		}
		
	}
	
	boolean check_write = false;
	boolean check_connext = true;
	/**
	 * type and encrypt are parallel arrays. The index matched in a network's capabilities string
	 * picks the byte sent with the password. Index 0 gives 0x01 and is forced when no password is
	 * given.
	 */
	private String[] type = { "NONE" , "ERROR" , "WEP" , "WPA-" , "WPA2" };
	private byte[] encrypt = { 0x01 , 0x05 , 0x02 , 0x03 , 0x04 };
	private int potition_type = 0;
	
	/**
	 * Password of the current attempt, kept until dismissDialogAll sends it.
	 */
	private String password_glo = "";
	/**
	 * Rows come from scanResultscheck by index. getItem and getItemId both return the position
	 * itself.
	 */
	public class ChanelCustomAdapter extends BaseAdapter {
		
		private LayoutInflater layoutinflater;
		
		private Context context;
		
		public ChanelCustomAdapter(Context context) {
			this.context = context;
			layoutinflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
		
			return scanResultscheck.size();
		}
		
		@Override
		public Object getItem(int position) {
		
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder listViewHolder;
			// Each newly inflated row looks up its child views once and keeps them in its tag.
			// Recycled rows reuse them.
			if (convertView == null) {
				listViewHolder = new ViewHolder();
				convertView = layoutinflater.inflate(R.layout.list_diver_wifi, parent, false);
				listViewHolder.screenShot = convertView.findViewById(R.id.screen_shot);
				listViewHolder.tv_name = convertView.findViewById(R.id.txt_name);
				listViewHolder.text_per = convertView.findViewById(R.id.text_per);
				listViewHolder.image_wifi = convertView.findViewById(R.id.image_wifi);
				listViewHolder.btn_connect = convertView.findViewById(R.id.btn_connect);
				listViewHolder.viwe_gon = convertView.findViewById(R.id.viwe_gon);
				convertView.setTag(listViewHolder);
			} else {
				listViewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The listener is set on every bind, and the row index is read from the button tag at
			// click time, so a recycled row acts on its current position.
			listViewHolder.btn_connect.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// Taps are ignored while check_loading is false, that is, between a scan
					// button press and the next list fill.
					if(check_loading){
						
						String str = v.getTag(R.id.btn_connect).toString();
				int i = Integer.parseInt(str);
				ScanResult hotspot = scanResultscheck.get(i);
				String item = hotspot.capabilities;
				// Later entries override earlier ones, so capabilities containing both WPA- and
				// WPA2 pick index 4. If nothing matches, potition_type keeps its value from the
				// previous click.
				for(int k = 0; k < type.length; k++){
					if( item.contains(type[k]) ){
						potition_type = k;
					}
				}
				// Tapping the network already recorded as connected does nothing.
				if(!File_Confix_Data.wifiusernameS.equals(hotspot.SSID)){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(hotspot.SSID);
					final EditText input = new EditText(context);
					input.setInputType(InputType.TYPE_CLASS_TEXT);
					input.setHint(" ******");
					input.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
					builder.setView(input);
					
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String ssid = hotspot.SSID;
							String password = input.getText().toString();

							// Passwords longer than six characters are sent with the detected
							// security type. Anything shorter, including no password, is sent as
							// an empty password with type index 0. In both cases the SSID goes out
							// at once and the password follows through dismissDialogAll.
							if(password.length() > 6){
								send_password = true;
								password_glo = password;
								SetUserName(ssid);
								// When check_connext is false, the SSID is still sent, but the
								// spinner and the saved values are skipped.
								if (check_connext) {
									// The spinner appears only while the notification subscription
									// is active, because the reply that closes it through a rescan
									// arrives there.
									if (check_notify) {
										InputMethodManager.class.cast(getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
										hideKeyboard(MainActivity_WifiList.this);
										ShoweConnext();
									}
									send_Username_and_wifiauto = false;
									SharedPreferences prefs = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
									SharedPreferences.Editor editor = prefs.edit();
									editor.putString("wifiusername", ssid);
									editor.commit();
									SharedPreferences prefs1 = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
									SharedPreferences.Editor editor1 = prefs1.edit();
									editor1.putString("wifipassword", password_glo);
									editor1.commit();
								}
							}else {
								send_password = true;
								password_glo = "";
								potition_type = 0;
								SetUserName(ssid);
								if (check_connext) {
									if (check_notify) {
										InputMethodManager.class.cast(getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
										hideKeyboard(MainActivity_WifiList.this);
										ShoweConnext();
									}
									send_Username_and_wifiauto = false;
									SharedPreferences prefs = getSharedPreferences("WIFIUSRNAME", MODE_PRIVATE);
									SharedPreferences.Editor editor = prefs.edit();
									editor.putString("wifiusername", ssid);
									editor.commit();
									SharedPreferences prefs1 = getSharedPreferences("WIFIPASSWORD", MODE_PRIVATE);
									SharedPreferences.Editor editor1 = prefs1.edit();
									editor1.putString("wifipassword", password_glo);
									editor1.commit();
								}
							}
		
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					
					AlertDialog dialog = builder.create();
					dialog.show();
					dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
				}
						
					}
	
	
			}
			});
			
			
			// The label compares each row's SSID with the recorded one, so notifyDataSetChanged
			// updates it after wifiusernameS changes.
			if(File_Confix_Data.wifiusernameS.equals(scanResultscheck.get(position).SSID)){
				listViewHolder.btn_connect.setText(getString(R.string.connected));
			}else{
				listViewHolder.btn_connect.setText(getString(R.string.connection_c));
			}
			
			listViewHolder.tv_name.setText(scanResultscheck.get(position).SSID);
			listViewHolder.btn_connect.setTag(R.id.btn_connect, position);
			// level is in dBm and negative, so per is its magnitude and 100 - per is the
			// percentage shown. Example: level -55 gives per 55, the text "45%" and signal_2_icon.
			// Values of per outside 2 to 100 change neither the icon nor the text.
			int per = -scanResultscheck.get(position).level;
			if(per > 1 && per <= 40){
				listViewHolder.image_wifi.setImageResource(R.drawable.signal_3_icon);
				listViewHolder.text_per.setText( (100 - per)+ "%");
			}else if(per > 40 && per <=60){
				listViewHolder.text_per.setText( (100 - per)+ "%");
				listViewHolder.image_wifi.setImageResource(R.drawable.signal_2_icon);
			}else if(per > 60 && per <= 100){
				listViewHolder.text_per.setText( (100 - per)+ "%");
				listViewHolder.image_wifi.setImageResource(R.drawable.signal_1_icon);
			}
			return convertView;
		}
		
		class ViewHolder {
			Button btn_connect;
			ImageView image_wifi;
			ImageView screenShot;
			TextView text_per;
			TextView tv_name;
			LinearLayout viwe_gon;
		}
		
	}
	/**
	 * Gates list taps; it stays false until the first list fill.
	 */
	private boolean check_loading = false;
	/**
	 * Called after the direct hide on the dialog's input field, so the keyboard is also closed
	 * through the activity's focused view.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PSI_Debug.out("onPause");
		File_Confix_Data.connext_home = false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cleared so that after a restart the connect spinner waits until onStart's new
		// subscription succeeds.
		check_notify = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
