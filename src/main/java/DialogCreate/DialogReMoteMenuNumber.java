/*
 * Shows the numeric remote-control pad as a borderless AlertDialog and sends each key press to the
 * logged-in BLE device. A click stores an index in potition_onclick, writeBlutooh turns that index
 * into a key code from a 17-entry table, and writeCharacteristic sends the code inside a fixed
 * 12-byte frame through BleManager. The more key switches back to a new DialogReMoteMenu, kept in
 * moteMenu so disbleshowDialog can close it as well. showDialog must run before any other call,
 * since it sets the context and the dialog.
 */
package DialogCreate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote.PSI_Debug;
import com.pridatia.PSIRemote.R;

public class DialogReMoteMenuNumber {
    /**
     * Replaced on every showDialog call and null before the first one.
     */
    private AlertDialog deleteDialog = null;
    /**
     * Written by each key listener just before the write. Valid values are 0 to 16.
     */
    private int potition_onclick = 0;
    Context activityS;
    private ImageView button1;
    private ImageView button2;
    private ImageView button3;
    private ImageView button4;
    private ImageView button5;
    private ImageView button6;
    private ImageView button7;
    private ImageView button8;
    private ImageView button9;
    private ImageView button10;
    private ImageView button11;
    private ImageView button12;
    private ImageView button_powwer;
    private ImageView button_play;
    private ImageView button_sound;
    /**
     * Assigned only when the more key is pressed, so it is null until then.
     */
    private DialogReMoteMenu moteMenu;


    /**
     * Builds a new dialog from the number layout each time it is called; any earlier dialog is no
     * longer tracked.
     */
    public void showDialog(Context activityS) {
        this.activityS = activityS;
        final View finalView = LayoutInflater.from(activityS).inflate(R.layout.remotecontor_ittv_menu1_number, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activityS);
        deleteDialog = builder.create();
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps cancel the dialog; the touch listener below also runs, because it returns
        // false.
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        deleteDialog.setView(finalView);

        // Binds every key view and its listener.
        SetData(finalView);
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
        // A touch outside the dialog broadcasts a close request
        deleteDialog.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacting only to the press limits each tap to at most one close broadcast.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Rect dialogBounds = new Rect();
                    deleteDialog.getWindow().getDecorView().getHitRect(dialogBounds);
                    if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(File_Confix_Data.Type_Brod);
                        browserIntent.putExtra("POSITION", "CLOSE");
                        DialogReMoteMenuNumber.this.activityS.sendBroadcast(browserIntent);

                    }
                }
                // Returning false leaves the event unconsumed, so the dialog's own touch handling
                // still receives it.
                return false;
            }
        });
    }

    /**
     * Closes this pad and then any menu pad it opened, each step in its own try. A null dialog or
     * a null moteMenu is logged and the method continues.
     */
    public void disbleshowDialog() {
        try {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSI_Debug.out("Exception");
        }
        try {
            // The menu pad closes its own number pad in turn, so one call closes every pad in the
            // chain of more presses.
            moteMenu.disbleshowDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
            PSI_Debug.out("Exception");
        }
    }

    /**
     * Mapping of keys to table indexes: button_1 through button_11 to 0 through 10, power to 14,
     * play to 15 and sound to 16. button_more switches pads instead of writing.
     */
    private void SetData(View view) {
        button1 = view.findViewById(R.id.button_1);
        button2 = view.findViewById(R.id.button_2);
        button3 = view.findViewById(R.id.button_3);
        button4 = view.findViewById(R.id.button_4);
        button5 = view.findViewById(R.id.button_5);
        button6 = view.findViewById(R.id.button_6);
        button7 = view.findViewById(R.id.button_7);
        button8 = view.findViewById(R.id.button_8);
        button9 = view.findViewById(R.id.button_9);
        button10 = view.findViewById(R.id.button_10);
        button11 = view.findViewById(R.id.button_11);
        button12 = view.findViewById(R.id.button_more);
        button_sound = view.findViewById(R.id.button_sound);
        button_play = view.findViewById(R.id.button_play);
        button_powwer = view.findViewById(R.id.button_powwer);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: index 0 picks 0x11, the first table entry.
                potition_onclick = 0;
                writeBlutooh();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 1;
                writeBlutooh();
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 2;
                writeBlutooh();
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 3;
                writeBlutooh();
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 4;
                writeBlutooh();
            }
        });
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 5;
                writeBlutooh();
            }
        });
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 6;
                writeBlutooh();
            }
        });
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 7;
                writeBlutooh();
            }
        });
        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 8;
                writeBlutooh();
            }
        });
        button10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 9;
                writeBlutooh();
            }
        });
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 10;
                writeBlutooh();
            }
        });
        button12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps a single pad on screen; the replacement menu gets the
                // same context.
                deleteDialog.dismiss();
                moteMenu = new DialogReMoteMenu();
                moteMenu.showDialog(activityS);
            }
        });
        button_powwer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 14;
                writeBlutooh();
            }
        });
        button_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                potition_onclick = 15;
                writeBlutooh();
            }
        });
        button_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 16 is the last table entry, 0x21.
                potition_onclick = 16;
                writeBlutooh();
            }
        });
    }

    /**
     * Indexes 0 to 16 are in range for this 17-entry table; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    private void writeBlutooh() {
        byte data[] = new byte[]{
                0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21
        };
        // The test always passes, because writeCharacteristic returns before the write result is
        // known.
        if (writeCharacteristic(data[potition_onclick])) {
            check_click_ = true;
        }

    }

    /**
     * Cleared by the first not-connected failure and never set again by this class.
     */
    boolean check_connext = true;

    private boolean check_click_ = true;

    /**
     * Same 12-byte frame as the menu pad, with the key code at position 8. Unlike that pad, it
     * logs no UUIDs and shows no toast on failure.
     */
    public boolean writeCharacteristic(byte data) {

        byte[] data_ = {0x5B, 0x53, 0x5D, 0x20, 0x02, 0x00, 0x02, 0x00, data, 0x5B, 0x45, 0x5D};

        // Targets the device, service and characteristic held in File_Confix_Data's static fields;
        // the outcome comes back asynchronously in the callback.
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                data_,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // Only the not-connected message has an effect, and it only clears the
                        // flag; every other failure is ignored.
                        if (exception.getDescription().equals("This device not connect!")) {
                            if (check_connext) {
                                check_connext = false;
                            }
                        }

                    }
                });

        // Always true, independent of the later write outcome.
        return true;
    }

}
