/*
 * Shows DLTV teaching channels in a category strip and a three-column grid, and sends a chosen
 * channel to a Bluetooth LE device, an in-app stream or a YouTube player. A category tap sets
 * Channeltab, and that value picks the request (channel list or YouTube list), the filter, the
 * adapter and what an item tap does. Every network reply comes back through DataFinish, which
 * routes on the reply's Name to the matching handler. onStart registers the remote-menu receiver
 * and onStop unregisters it; onStart also reloads the category JSON unless tab 1 or 2 is open.
 * Device MAC, Wi-Fi user, chosen URLs and similar values live in static fields of File_Confix_Data
 * that other screens share.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.clj.blesample.adapter.AdapterDLTV;
import com.clj.blesample.adapter.AdapterDLTVIP;
import com.clj.blesample.adapter.AdapterDLTVyoutube;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_DLTVYoutube;
import com.pridatia.PSIRemote_Model.M_GetAllChannelList;
import com.pridatia.PSIRemote_Model.M_SetChannelClick;
import com.pridatia.PSIRemote_Model.M_TVPSI;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivityDLTV extends HeaderActivity {
	/**
	 * Filtered rows for tab 0, tabs 1 and 3, and tab 2. Each reply replaces its list with a new
	 * one, which is then handed to a freshly built adapter.
	 */
	private ArrayList<M_GetAllChannelList.ChannelsBean> dataList_sort = new ArrayList<M_GetAllChannelList.ChannelsBean>();
	private ArrayList<M_TVPSI.ChannelsBean> dataList_sortTV = new ArrayList<>();
	private ArrayList<M_DLTVYoutube.ChannelsBean> dataList_youtube = new ArrayList<>();
	private AdapterDLTV adapter;
	private AdapterDLTVIP adapterip;
	private AdapterDLTVyoutube adapteripS;
	private RecyclerView rv;
	private LinearLayout inLaycat;
	private HeaderView headerView;
	/**
	 * Starts true and is only ever set false, so the Bluetooth-wait alert in ChanelDLTV appears at
	 * most once per activity instance.
	 */
	private boolean check_connext = true;
	private DatabaseProfileUser profileUser;
	/**
	 * Index of the selected category in the strip; getView draws that entry with its active cover.
	 */
	private int Category_id = 0;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Hex frame for the last tapped tab-0 channel, built in Tab00 and written over BLE by
	 * ChanelDLTV.
	 */
	private String Channel_ascii_codeAll = "";
	/**
	 * View mode, equal to the tapped category index: 0 lists Bluetooth channels, 1 streams in the
	 * app, 2 lists YouTube clips, and 3 sends a stream URL to the device.
	 */
	private int Channeltab = 0;
	private MyMainReceiver myMainReceiver;
	private MovableFloatingActionButton floatingActionButton;
	private DialogReMoteMenu reMoteMenu = null;
	private DialogReMoteMenuNumber reMoteMenunumber = null;
	private boolean CheckCbanKban_intnet = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dltv_categoriesl);
		inLaycat = (LinearLayout) findViewById(R.id.shapeLayout);
		headerView = (HeaderView) findViewById(R.id.headerView);
		headerView.setTextTitle("DLTV สื่อการสอน");
		GlobalVar.getInstance(this);
		floatingActionButton = (MovableFloatingActionButton) findViewById(R.id.floatingAction);
		// Hides itself and broadcasts OPEN, which MyMainReceiver turns into the remote menu
		// dialog; a later non-OPEN broadcast shows the button again.
		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				floatingActionButton.setVisibility(View.GONE);
				Intent intentBroadcast = new Intent();
				intentBroadcast.setAction(File_Confix_Data.Type_Brod);
				intentBroadcast.putExtra("POSITION", "OPEN");
				getApplicationContext().sendBroadcast(intentBroadcast);
				Log.d("Test","MovableFloatingActionButton");
			}
		});
		profileUser = new DatabaseProfileUser(MainActivityDLTV.this);
		rv = (RecyclerView) findViewById(R.id.rvTimeStamp);
		rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		GlobalVar.getInstance(this);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		// A pull refresh reloads the channel list for the current tab. When offline it stops the
		// spinner at once, because no reply will arrive to stop it.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (GlobalVar.isOnline(MainActivityDLTV.this)) {
					Load_data_GetAllChannelList();
				} else {
					swipeRefreshLayout.setRefreshing(false);
					Dialog.Alert(MainActivityDLTV.this, "Not connect network");
				}
			}
		});
	}

	@Override protected void onStop() {
		super.onStop();
		Dialog_dismissMoteMenu();
		// Pairs with the registration in onStart, which creates a new receiver on each start.
		BroadcastReceiverHelper.safeUnregisterReceiver(this,myMainReceiver);
	}
	/**
	 * Called from onStop so the remote menu is closed when the screen leaves view.
	 */
	public void Dialog_dismissMoteMenu() {
		if (reMoteMenu != null) {
			reMoteMenu.disbleshowDialog();
		}
	}
	@Override protected void onStart() {
		super.onStart();
		File_Confix_Data.connext_home = true;
		myMainReceiver = new MyMainReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(File_Confix_Data.Type_Brod);
		BroadcastReceiverHelper.safeRegisterReceiver(this,myMainReceiver, intentFilter);
		if (!File_Confix_Data.Mac.equals("-")) {
			CheckCbanKban_intnet = false;
		}
		// Tab 1 keeps its current list on return, and tab 2 reloads the YouTube list. Any other
		// value resets to tab 0 and starts over from the category JSON, whose reply in DataFinish
		// then requests the channel list.
		if (Channeltab == 1) {

		} else if (Channeltab == 2) {
			Dialog_show();
			Load_data_GetAllDLTVYOUTUBE();
		} else {
			Channeltab = 0;
			if (GlobalVar.isOnline(this)){
				Category_id = 0;
				Dialog_show();
				RequestHandler.getInstance().getRequestDLTV(this,
						"http://remote-service.example/assets/dltv_categories.json", "dltv_categories", new RequestListener() {
							@Override
							public void onSuccess(HashMap<String, Object> hashMap) {
								DataFinish(hashMap);
							}

							@Override
							public void onFailure(HashMap<String, Object> hashMap) {

							}
						});
			}else {
				Dialog.Alert(this,"Not connect network");
			}
		}
	}

	/**
	 * Single handler for every network reply. A false Status shows a network error; otherwise Name
	 * selects the branch. The category reply triggers the channel list request, so the
	 * categories-then-channels order comes from here.
	 */
	public void DataFinish(HashMap<String, Object> data){
		Boolean status = (Boolean) data.get("Status");
		String codeData = (String) data.get("Data");
		String CheckName = (String) data.get("Name");
		if (status){
			if (CheckName.equals("dltv_categories")) {
				GlobalVar.setDltvCategories(codeData);
				SetCategories();
				Load_data_GetAllChannelList();
			} else if (CheckName.equals(getString(R.string.function_GetAllChannelList))) {
				PSI_Debug.out("function_GetAllChannelList" + codeData);
				Dialog_dismiss();
				swipeRefreshLayout.setRefreshing(false);
				// Tab 0 keeps only channels with dltv_status 1 and shows them through the
				// Bluetooth grid. Any exception while filtering switches the band type to "C" and
				// requests the list again, unless the band type was already "C".
				if (Channeltab == 0) {
					PSI_Debug.out("Channeltab " +Channeltab);
					GlobalVar.setDltvTV(codeData);
					dataList_sort = new ArrayList<>();
					try {
						// The bound is the reply's totals count, not the list size, so a count
						// larger than the list throws into the band-type fallback below.
						for (int i = 0; i < GlobalVar.getDltvTV().getTotals(); i++) {
							if (GlobalVar.getDltvTV().getChannels().get(i).getDltv_status() == 1)
								dataList_sort.add(GlobalVar.getDltvTV().getChannels().get(i));
						}
						Tab00();
					} catch (Exception e) {
						// Example: band type "A" fails, so it is set to "C" and the list is
						// reloaded. If that reload fails too, lastBand is now "C" and no further
						// request is made, which ends the retry.
						String lastBand = GlobalVar.getBandType();
						GlobalVar.setBandType("C");
						if (!"C".equals(lastBand)) {
							Load_data_GetAllChannelList();
						}
						PSI_Debug.out("Exception onStartConnect ");
					}
				} else {
					// Tabs 1 and 3 keep every channel whose dltv_status is 1. A null body or
					// channel list leaves the grid empty instead of failing.
					GlobalVar.setDltvTVIP(codeData);
					dataList_sortTV = new ArrayList<>();
					if (GlobalVar.getDltvTVIP() != null && GlobalVar.getDltvTVIP().getChannels() != null)
						for (int i = 0; i < GlobalVar.getDltvTVIP().getChannels().size(); i++) {
							if (GlobalVar.getDltvTVIP().getChannels().get(i).getDltv_status() == 1)
								dataList_sortTV.add(GlobalVar.getDltvTVIP().getChannels().get(i));
						}
					SetGetVodByCategoryId();
				}
			}  else if (CheckName.equals(getString(R.string.function_SetChannelClick))) {
				SetFunctionSetChanelClick(codeData);
			} else if (CheckName.equals(getString(R.string.function_GetDLTVYoutubeURL))) {
				PSI_Debug.out("codeData" + codeData);
				GlobalVar.setDltvYoutube(codeData);
				// A reply with status false leaves the progress dialog open and the grid
				// unchanged.
				if (GlobalVar.getDltvYoutube().isStatus()) {
					dataList_youtube = new ArrayList<>();
					dataList_youtube.addAll(GlobalVar.getDltvYoutube().getChannels());
					Dialog_dismiss();
					SetGetVodByCategoryId();
				}
			}
		}else {
			Dialog_dismiss();
			swipeRefreshLayout.setRefreshing(false);
			Dialog.Alert(this,"Network Error");
		}
	}
	/**
	 * Rebuilds the whole strip so the highlight follows Category_id after each tap.
	 */
	private void SetCategories() {
		inLaycat.removeAllViews();
		for (int i = 0; i < GlobalVar.getDltvCategoriesM().getCategoryList().size(); i++) {
			inLaycat.addView(getView(i));
		}
	}

	View getView(final int x) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View child = inflater.inflate(R.layout.titemvodcat, null);
		final ImageView screen_shot = (ImageView) child.findViewById(R.id.screen_shot);
		final TextView cat_name = (TextView) child.findViewById(R.id.cat_name);
		// Spaces become line breaks so that multiword names stack inside the tile.
		cat_name.setText(GlobalVar.getDltvCategoriesM().getCategoryList().get(x).getCategory_name().replaceAll(" ","\n"));
		if (Category_id == x) {
			Glide.with(this).load(GlobalVar.getDltvCategoriesM().getCategoryList().get(Category_id).getCategory_cover_active()).placeholder(R.drawable.logo_psi).into(screen_shot);
		} else {
			Glide.with(this).load(GlobalVar.getDltvCategoriesM().getCategoryList().get(x).getCategory_cover()).placeholder(R.drawable.logo_psi).into(screen_shot);
		}
		// Index x doubles as Channeltab for 0 to 3; any other index only moves the highlight.
		cat_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PSI_Debug.out("Category_id " + x);
				Category_id = x;
				if (x == 0) {
					Dialog_show();
					Channeltab = 0;
					Load_data_GetAllChannelList();
				}else if (x == 2) {
					Dialog_show();
					Channeltab = 2;
					Load_data_GetAllDLTVYOUTUBE();
				}else if (x == 3) {
					Dialog_show();
					Channeltab = 3;
					Load_data_GetAllChannelList();
				} else if (x == 1) {
					Dialog_show();
					Channeltab = 1;
					Load_data_GetAllChannelList();
				}
				SetCategories();
			}
		});
		return child;
	}

	private void Tab00() {
		if (dataList_sort.size() > 0)
			rv.setVisibility(View.VISIBLE);
		else rv.setVisibility(View.GONE);
		// The LinearLayoutManager is replaced right after setAdapter, so the grid ends up with
		// three columns.
		rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new AdapterDLTV(this, dataList_sort);
		rv.setAdapter(adapter);
		rv.setLayoutManager(new GridLayoutManager(this, 3));
		adapter.addAll(dataList_sort);
		adapter.setOnItemClickListener(new AdapterDLTV.ClickListener() {
			@Override
			public void OnItemClick(int position, View v) {
				if (Channeltab == 0) {
					String ee = "";
					// If reading the code throws, ee stays empty and the frame carries the
					// all-"30" middle in place of a channel.
					try {
						ee = String.valueOf(dataList_sort.get(position).getChannel_ascii_code());
					} catch (Exception e) {
						PSI_Debug.out("Exception onStartConnect ");
					}
					// The channel code becomes three digits, each written as "3" followed by the
					// digit, with missing leading digits written as "30". Code 7 gives the middle
					// 303037 and code 42 gives 303432. A code of four or more digits matches no
					// branch, so the previous frame is kept.
					if (ee.length() == 0) {
						Channel_ascii_codeAll = "5B535D200100033030305B455D";
					} else if (ee.length() == 1) {
						String C0 = "5B535D2001000330303" + ee.charAt(0) + "5B455D";
						Channel_ascii_codeAll = C0;
					} else if (ee.length() == 2) {
						String C0 = "5B535D20010003303" + ee.charAt(0) + "3" + ee.charAt(1) + "5B455D";
						Channel_ascii_codeAll = C0;
					} else if (ee.length() == 3) {
						String C0 = "5B535D200100033" + ee.charAt(0) + "3" + ee.charAt(1) + "3" + ee.charAt(2) + "5B455D";
						Channel_ascii_codeAll = C0;
					}
					CheckConnect(0,position);
				}
			}
		});
		adapter.notifyDataSetChanged();
	}

	/**
	 * Tab 2 shows YouTube entries and opens the player. Every other tab shows the IP list, where a
	 * tap on tab 1 or 3 goes through CheckConnect.
	 */
	private void SetGetVodByCategoryId() {
		if (Channeltab == 2) {
			if (dataList_youtube.size() > 0){
				rv.setVisibility(View.VISIBLE);
			}else {
				rv.setVisibility(View.GONE);
			}
			rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			adapteripS = new AdapterDLTVyoutube(this, dataList_youtube);
			rv.setAdapter(adapteripS);
			rv.setLayoutManager(new GridLayoutManager(this, 3));
			adapteripS.addAll(dataList_youtube);
			adapteripS.setOnItemClickListener(new AdapterDLTVyoutube.ClickListener() {
				@Override
				public void OnItemClick(int position, View v) {
					// The URL goes to the player through the shared static field
					// File_Confix_Data.url_dltv, not through the intent.
					File_Confix_Data.url_dltv =  dataList_youtube.get(position).getYoutube_url();
					Intent intent = new Intent(MainActivityDLTV.this, MainActivityDLTV_Youtube.class);
					startActivity(intent);
				}
			});
		} else {
			if (dataList_sortTV.size() > 0){
				rv.setVisibility(View.VISIBLE);
			}else {
				rv.setVisibility(View.GONE);
			}
			rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			adapterip = new AdapterDLTVIP(this, dataList_sortTV);
			rv.setAdapter(adapterip);
			rv.setLayoutManager(new GridLayoutManager(this, 3));
			adapterip.addAll(dataList_sortTV);
			adapterip.setOnItemClickListener(new AdapterDLTVIP.ClickListener() {
				@Override
				public void OnItemClick(int position, View v) {
					if (Channeltab == 1) {
						Dialog_show();
						// The channel name is stored in shared static state before the click
						// request is sent.
						File_Confix_Data.dltvName = dataList_sortTV.get(position).getChannel_name();
						CheckConnect(1,position);
					}else if (Channeltab == 3){
						CheckConnect(3,position);
					}
				}
			});
		}

	}


	@Override
	protected void onDestroy() {
		Dialog_dismiss();
		apiDestroy();
		super.onDestroy();
	}

	/**
	 * Treats a network that is still connecting as online too.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tab 0 filters by the stored band type, and other tabs send an empty band_type. If the band
	 * lookup throws, it falls back to "C" and stores that value.
	 */
	private void Load_data_GetAllChannelList() {
		String bandType = "";
		try {
			bandType = GlobalVar.getBandType();
		} catch (Exception e) {
			bandType = "C";
			GlobalVar.setBandType("C");
		}
		String url = getString(R.string.url_Api_) + getString(R.string.function_GetAllChannelList);
		HashMap<String, Object> params = new HashMap<>();
		if (Channeltab == 0) {
			params.put("internet_tv", true);
			params.put("dltv_status", true);
			params.put("band_type", bandType);
		} else {
			params.put("dltv_status", true);
			params.put("internet_tv", true);
			params.put("band_type", "");
		}
		RequestHandler.getInstance().postRequest_remort(this, url, params, getString(R.string.function_GetAllChannelList), new RequestListener() {
			@Override
			public void onSuccess(HashMap<String, Object> hashMap) {
				DataFinish(hashMap);
			}

			@Override
			public void onFailure(HashMap<String, Object> hashMap) {
				Dialog_dismiss();
				swipeRefreshLayout.setRefreshing(false);
				Dialog.Alert(MainActivityDLTV.this, "Network Error");

			}
		});
	}

	/**
	 * Profile row 0 gives the login type (col4 "Guest" means guest, anything else means member)
	 * and the member id (col1). If reading fails, members_id becomes a single space, and
	 * login_type keeps whatever was set before the failure.
	 */
	private void Load_data_GetAllDLTVYOUTUBE() {
		String members_id = "";
		String login_type = "guest";
		try {
			String strProfile = profileUser.SelectAllData().get(0).get("col4").toString();
			if (strProfile.equals("Guest")) {
				login_type = "guest";
			} else {
				login_type = "member";
			}
			members_id = profileUser.SelectAllData().get(0).get("col1").toString();
		} catch (Exception e) {
			PSI_Debug.out("Exception onStartConnect ");
			members_id = " ";
		}
		String url = getString(R.string.url_Api_) + getString(R.string.function_GetDLTVYoutubeURL);
		HashMap<String, Object> params = new HashMap<>();
		params.put("channel_id", "all");
		params.put("members_id", members_id);
		params.put("login_type", login_type);
		RequestHandler.getInstance().postRequest_remort(this, url, params, getString(R.string.function_GetDLTVYoutubeURL), new RequestListener() {
			@Override
			public void onSuccess(HashMap<String, Object> hashMap) {
				DataFinish(hashMap);
			}

			@Override
			public void onFailure(HashMap<String, Object> hashMap) {
				Dialog_dismiss();
				Dialog.Alert(MainActivityDLTV.this, "Network Error");

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A Mac of "-" marks no paired device, so the remote button is hidden.
		if (File_Confix_Data.Mac.equals("-")) {
			floatingActionButton.setVisibility(View.GONE);
		}else {
			floatingActionButton.setVisibility(View.VISIBLE);
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Any exception from enabling the adapter, including a missing adapter, is printed and
		// ignored.
		try {
			adapter.enable();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (File_Confix_Data.Mac.equals("-")) {
		}else {
			// Subscribes to notifications on the same characteristic used for writes; the
			// callbacks only log failures.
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

								}
							});
						}
					});
		}

	}

	/**
	 * Type 1 only reports the click, and the reply opens the stream. Other types first need a
	 * paired device (otherwise the Bluetooth screen opens) and a network (otherwise nothing
	 * happens). Without a Wi-Fi user, type 0 still writes over BLE and type 3 opens the Wi-Fi
	 * list. With one, type 0 writes the frame and type 3 requests the channel URL.
	 */
	private void CheckConnect(int Type,int position) {
		if (Type == 1) {

			SetChannelClick(dataList_sortTV.get(position).getChannel_id());
		} else {
			if (File_Confix_Data.Mac.equals("-")) {
				Intent intent = new Intent(this, MainActivity_BluetoothFastBle_S3.class);
				startActivity(intent);
			} else if (isOnline()) {
				if (File_Confix_Data.wifiusernameS.equals("-")) {
					if (Type == 0){
						Dialog_show();
						ChanelDLTV(Channel_ascii_codeAll);
						if(isOnline()) {
							// Reports the tap to the server. The reply is dropped in tab 0 because
							// SetChannelClick forwards it only for tabs 1 and 3.
							SetChannelClick(dataList_sort.get(position).getChannel_id());
						}
					}else {
						Intent intent = new Intent(this, MainActivity_WifiList.class);
						startActivity(intent);
					}
				} else {
					if (Type == 2) {
						Dialog_show();
						Load_data_GetAllDLTVYOUTUBE();
					} else if (Type == 0) {
						PSI_Debug.out("Channel_ascii_codeALL" + Channel_ascii_codeAll);
						Dialog_show();
						ChanelDLTV(Channel_ascii_codeAll);
						if(isOnline()) {
							SetChannelClick(dataList_sort.get(position).getChannel_id());
						}
					} else if (Type == 3){
						if(isOnline()) {
							Dialog_show();
							SetChannelClick(dataList_sortTV.get(position).getChannel_id());
						}
					}
				}
			}
		}
	}

	/**
	 * Converts the hex frame to bytes and writes it in one call; a successful write closes the
	 * progress dialog.
	 */
	private void ChanelDLTV(String valuedltv) {
		byte[] bytes = HexUtil.hexStringToBytes(valuedltv);
		BleManager.getInstance().write(
				File_Confix_Data.bleDevice_login,
				File_Confix_Data.ServicegetUuid,
				File_Confix_Data.getUuid,
				bytes,
				new BleWriteCallback() {
					@Override
					public void onWriteSuccess(final int current, final int total,
											   final byte[] justWrite) {
						Dialog_dismiss();
					}
					@Override
					public void onWriteFailure(final BleException exception) {
						// Only the not-connected failure is handled; any other failure leaves the
						// progress dialog open.
						if (exception.getDescription().equals("This device not connect!")) {
							Dialog_dismiss();
							if (check_connext) {
								check_connext = false;
								Dialog.Alert(MainActivityDLTV.this, "กรุณารอสัญญาณบลูทูธ");
							}
						}
					}
				});
	}

	/**
	 * Builds the login fields the same way as Load_data_GetAllDLTVYOUTUBE. A failed request is
	 * ignored, which leaves any progress dialog showing.
	 */
	private void SetChannelClick(int channel_id) {
		String members_id = "";
		String login_type = "guest";
		try {
			String strProfile = profileUser.SelectAllData().get(0).get("col4").toString();
			if (strProfile.equals("Guest")) {
				login_type = "guest";
			} else {
				login_type = "member";
			}
			members_id = profileUser.SelectAllData().get(0).get("col1").toString();
		} catch (Exception e) {
			PSI_Debug.out("Exception onStartConnect ");
			members_id = " ";
		}
		String url = getString(R.string.url_Api_) + getString(R.string.function_SetChannelClick);
		HashMap<String, Object> params = new HashMap<>();
		params.put("channel_id", channel_id);
		params.put("members_id", members_id);
		params.put("login_type", login_type);
		RequestHandler.getInstance().postRequest_remort(this, url, params, getString(R.string.function_SetChannelClick), new RequestListener() {
			@Override
			public void onSuccess(HashMap<String, Object> hashMap) {
				if (Channeltab == 3 || Channeltab == 1) {
					DataFinish(hashMap);
				}
			}

			@Override
			public void onFailure(HashMap<String, Object> hashMap) {

			}
		});
	}

	/**
	 * Tab 1 opens DLTVStreaming1 unless the URL is empty or a single space. Tab 3 needs a URL
	 * longer than five characters and passes the same device and Wi-Fi checks as CheckConnect
	 * before sending it with sendUrlToStb.
	 */
	private void SetFunctionSetChanelClick(String codeData) {
		M_SetChannelClick setChannelClick = new Gson().fromJson(codeData.toString(), M_SetChannelClick.class);
		if (setChannelClick.isStatus()) {
			if (Channeltab == 1) {
				Dialog_dismiss();
				File_Confix_Data.path_dltv = setChannelClick.getChannelData().getChannel_url();
				PSI_Debug.out("path_dltv " + File_Confix_Data.path_dltv);
				if (File_Confix_Data.path_dltv.equals(" ")||File_Confix_Data.path_dltv.equals("")) {
					Dialog.Alert(MainActivityDLTV.this, "เนื่องจากช่องนี้ยังไม่เปิดให้บริการ");
				} else {
					Intent intent = new Intent(MainActivityDLTV.this, DLTVStreaming1.class);
					startActivity(intent);
				}
			} else {
				if (setChannelClick.getChannelData().getChannel_url().length() > 5) {
					if (File_Confix_Data.Mac.equals("-")) {
						Intent intent = new Intent(this, MainActivity_BluetoothFastBle_S3.class);
						startActivity(intent);
					} else if (isOnline()) {
						if (File_Confix_Data.wifiusernameS.equals("-")) {
							Intent intent = new Intent(this, MainActivity_WifiList.class);
							startActivity(intent);
						} else {
							// The reply is kept in a shared static field before the send.
							File_Confix_Data.getSetChannelClick = setChannelClick;
							sendUrlToStb("", File_Confix_Data.getSetChannelClick.getChannelData().getChannel_url(), true);
						}
					}
				} else {
					Dialog_dismiss();
					Dialog.Alert(MainActivityDLTV.this, setChannelClick.getResult_desc());
				}
			}
		} else {
			// Failure codes -008 and -010 close the progress dialog silently. Any other code also
			// shows the server's result description.
			if (setChannelClick.getResult_code().equals("-008")) {
				Dialog_dismiss();
			} else if (setChannelClick.getResult_code().equals("-010")) {
				Dialog_dismiss();
			} else {
				Dialog_dismiss();
				Dialog.Alert(MainActivityDLTV.this, setChannelClick.getResult_desc());
			}
		}
	}

	/**
	 * Builds the frames on a background thread because sendCmdToStb sleeps between packets. Each
	 * frame is "[S]", two type bytes, a big-endian two-byte length, 0x01 0x01, the payload and
	 * "[E]". Example: a 30-character streaming URL with no thumbnail gives length 32 (b[5]=0,
	 * b[6]=32) and a 42-byte frame.
	 */
	private void sendUrlToStb(final String thumbnailUrl, final String streamingUrl, final boolean type) {
		Dialog_show();
		new Thread() {
			@Override
			public void run() {
				// The thumbnail frame is sent only when a thumbnail URL is given. Its length
				// counts b[7] through the end of the payload, including the flag byte b[9], which
				// is 2 when type is true.
				if (thumbnailUrl.length() != 0) {
					byte[] b = new byte[1025];
					b[0] = '[';
					b[1] = 'S';
					b[2] = ']';
					b[3] = '0';
					b[4] = 4;
					int me = thumbnailUrl.length() + 2 + 1;
					b[5] = (byte) ((me & 0xFF00) >> 8);
					b[6] = (byte) (me & 0xFF);
					b[7] = 0x01;
					b[8] = 0x01;
					if (type) {
						b[9] = 2;
					} else {
						b[9] = 1;
					}
					System.arraycopy(thumbnailUrl.getBytes(), 0, b, 10, thumbnailUrl.length());
					int end = 10 + thumbnailUrl.length();
					b[end] = '[';
					b[end + 1] = 'E';
					b[end + 2] = ']';
					byte[] b1 = new byte[13 + thumbnailUrl.length()];
					System.arraycopy(b, 0, b1, 0, 13 + thumbnailUrl.length());
					sendCmdToStb(b1);
				}
				// The 1025-byte buffer fits a streaming URL of up to 1013 bytes ahead of the three
				// end bytes.
				byte[] b = new byte[1025];
				b[0] = '[';
				b[1] = 'S';
				b[2] = ']';
				int me;
				if (thumbnailUrl.length() != 0) {
					b[3] = '0';
					b[4] = 5;
					me = streamingUrl.length() + 1 + 1;
				} else {
					b[3] = '0';
					b[4] = 1;
					me = streamingUrl.length() + 1 + 1;
				}
				b[5] = (byte) ((me & 0xFF00) >> 8);
				b[6] = (byte) (me & 0xFF);
				b[7] = 0x01;
				b[8] = 0x01;
				System.arraycopy(streamingUrl.getBytes(), 0, b, 9, streamingUrl.length());
				int end = 9 + streamingUrl.length();
				b[end] = '[';
				b[end + 1] = 'E';
				b[end + 2] = ']';
				byte[] b1 = new byte[12 + streamingUrl.length()];
				System.arraycopy(b, 0, b1, 0, 12 + streamingUrl.length());
				sendCmdToStb(b1);
				dismissDialogAll();
			}
		}.start();
	}

	private void dismissDialogAll() {
		Dialog_dismiss();
	}

	/**
	 * The first packet carries 20 bytes of the command; each later packet carries up to 19 bytes
	 * after a "]" marker.
	 */
	private final int AndroidCmdPieceLen = 19;
	private final int AndroidCmdstartLen = 20;

	// Splits a command into a 20-byte first packet and follow-up packets prefixed with ']', each padded to 20 bytes
	private void sendCmdToStb(byte[] cmd) {
		// Example: a 50-byte command leaves 30 bytes, which is one full piece plus an 11-byte
		// remainder. That makes three packets, the last with 8 trailing zero bytes. Commands of 20
		// bytes or fewer go out in one write, and each packet waits 200 ms before it is written.
		if (cmd.length > AndroidCmdstartLen) {
			int pieceLength = cmd.length - AndroidCmdstartLen;
			int pieceLen = pieceLength % (AndroidCmdPieceLen);
			int pieceCount = pieceLength / (AndroidCmdPieceLen);
			if (pieceLen != 0) {
				pieceCount += 1;
			}
			for (int i = 0; i < pieceCount + 1; i++) {
				byte[] c = null;
				if (i == 0) {
					c = new byte[AndroidCmdstartLen];
					System.arraycopy(cmd, 0, c, 0, AndroidCmdstartLen);
				} else if (pieceCount == i && pieceLen != 0) {
					c = new byte[AndroidCmdPieceLen + 1];
					c[0] = ']';
					System.arraycopy(cmd, AndroidCmdstartLen + (i - 1) * AndroidCmdPieceLen, c, 1, pieceLen);
				} else {
					c = new byte[AndroidCmdPieceLen + 1];
					c[0] = ']';
					System.arraycopy(cmd, AndroidCmdstartLen + (i - 1) * AndroidCmdPieceLen, c, 1, AndroidCmdPieceLen);

				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				BleWrite(c);
			}
		} else {
			BleWrite(cmd);
		}
	}

	/**
	 * Logs each written chunk as UTF-8 text. A not-connected failure closes the progress dialog
	 * without an alert.
	 */
	private void BleWrite(byte[] bytes) {
		BleManager.getInstance().write(
				File_Confix_Data.bleDevice_login,
				File_Confix_Data.ServicegetUuid,
				File_Confix_Data.getUuid,
				bytes,
				new BleWriteCallback() {
					@Override
					public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
						String formatRecived = null;
						try {
							formatRecived = new String(justWrite, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						PSI_Debug.out("justWrite " + formatRecived);
					}

					@Override
					public void onWriteFailure(final BleException exception) {
						if (exception.getDescription().equals("This device not connect!")) {
							Dialog_dismiss();
							if (check_connext) {
								check_connext = false;
							}
						}
					}
				});
	}

	/**
	 * OPEN creates fresh menu dialogs and shows the main one. Any other POSITION closes both and
	 * shows the remote button again, so it relies on an earlier OPEN having created them.
	 */
	private class MyMainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
				if (intent.getStringExtra("POSITION").equals("OPEN")) {
					reMoteMenu = new DialogReMoteMenu();
					reMoteMenunumber = new DialogReMoteMenuNumber();
					reMoteMenu.showDialog(MainActivityDLTV.this);
				} else {
					reMoteMenunumber.disbleshowDialog();
					reMoteMenu.disbleshowDialog();
					floatingActionButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
