// Stand-in for the set-top box (a device, not rebuilt): shows up in a BLE scan, accepts the GATT
// connection on Robolectric's Bluetooth shadows, reassembles the app's frames on characteristic fff4,
// answers as the box does (Wi-Fi state, chip code, band, Wi-Fi join, acks) with 20-byte notifications,
// and keeps a decoded log of what it received.
package standin.box;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.tukaani.xz.LZMAInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SetTopBox {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String mac;
    /** Networks the box can reach, by name, with their passwords ("" for an open one). */
    public final Map<String, String> networks = new LinkedHashMap<>();
    /** The network the box is on, or null. */
    public String ssid;
    public String band = "C";
    public final byte[] chip = {(byte) 0xc0, (byte) 0xc1, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07};
    /** What the box received, decoded, oldest first. */
    public final List<String> log = new ArrayList<>();
    private boolean on = true;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic characteristic;
    private ByteArrayOutputStream frame;
    private String pendingSsid;
    private String title;
    private final Map<Integer, ByteArrayOutputStream> pieces = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public SetTopBox(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /** Powers the box on near the phone: Bluetooth on, the box advertising, ready to accept a connection. */
    public void install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[5 + n.length];
        adv[0] = 2; adv[1] = 1; adv[2] = 6; adv[3] = (byte) (n.length + 1); adv[4] = 9;
        System.arraycopy(n, 0, adv, 5, n.length);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, 0));
    }

    private void accept(BluetoothGatt g) {
        ShadowBluetoothGatt s = shadowOf(g);
        BluetoothGattCallback callback = s.getGattCallback();
        if (!on) {
            main.post(() -> callback.onConnectionStateChange(g, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(c);
        s.addDiscoverableService(service);
        s.allowCharacteristicNotification(c);
        gatt = g;
        app = callback;
        characteristic = c;
        frame = null;
        s.setGattCallback(new Relay(callback));
        main.post(() -> callback.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** The box's own commands under the host: the log; "ended" (a video finished); "off"; "on". */
    public String command(String what) {
        switch (what) {
            case "":
                return String.join("\n", log);
            case "ended":
                reply("10 03 00 00");
                return "box: playback ended";
            case "off":
                on = false;
                if (gatt != null) {
                    BluetoothGatt g = gatt;
                    BluetoothGattCallback a = app;
                    gatt = null;
                    main.post(() -> a.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
                }
                return "box: off";
            case "on":
                on = true;
                return "box: on";
            default:
                return "box: unknown " + what;
        }
    }

    public String lastLog() {
        return log.isEmpty() ? null : log.get(log.size() - 1);
    }

    /** One packet written by the app: continuation packets start with an extra 0x5d. */
    void receive(byte[] packet) {
        if (packet == null || packet.length == 0) return;
        int from = 0;
        if (packet.length >= 3 && packet[0] == 0x5b && packet[1] == 0x53 && packet[2] == 0x5d) {
            if (frame != null) log.add("incomplete frame " + hex(frame.toByteArray()));
            frame = new ByteArrayOutputStream();
        } else if (frame == null) {
            log.add("stray packet " + hex(packet));
            return;
        } else if (packet[0] == 0x5d) {
            from = 1;
        }
        frame.write(packet, from, packet.length - from);
        byte[] f = frame.toByteArray();
        // Pieces of a compressed list are binary and may hold "[E]": their length bytes say where it is.
        boolean piece = f.length > 6 && f[3] == 0x30 && (f[4] == 7 || f[4] == 9);
        for (int i = piece ? 7 + ((f[5] & 0xff) << 8 | (f[6] & 0xff)) : 7; i + 2 < f.length; i++) {
            if (f[i] == 0x5b && f[i + 1] == 0x45 && f[i + 2] == 0x5d) {
                frame = null;
                byte[] body = new byte[i - 7];
                System.arraycopy(f, 7, body, 0, body.length);
                handle(f[3] & 0xff, f[4] & 0xff, body);
                return;
            }
        }
    }

    private void handle(int cls, int id, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        switch (cls << 8 | id) {
            case 0x2009:
                if (ssid != null) {
                    byte[] s = ssid.getBytes(StandardCharsets.ISO_8859_1);
                    reply(String.format("10 06 00 %02x ", s.length) + hex(s));
                } else {
                    reply("10 05 00 01 02");
                }
                log.add("wifi state asked");
                break;
            case 0x2004:
                reply("10 04 00 08 " + hex(chip));
                log.add("chip code asked");
                break;
            case 0x2010:
                reply("C".equals(band) ? "10 07 00 01 01" : "10 07 00 01 02");
                log.add("band asked");
                break;
            case 0x2001:
                log.add("channel " + text);
                break;
            case 0x2002:
                log.add("key " + (body.length > 0 ? String.format("%02x", body[body.length - 1]) : "?"));
                break;
            case 0x3002:
                pendingSsid = text;
                log.add("wifi name " + text);
                break;
            case 0x3003: {
                String password = body.length > 1 ? new String(body, 1, body.length - 1, StandardCharsets.UTF_8) : "";
                // Security byte 01 (open): the box joins without a password, so only an open network.
                boolean open = body.length > 0 && body[0] == 1;
                String needed = pendingSsid == null ? null : networks.get(pendingSsid);
                boolean ok = needed != null && (open ? needed.isEmpty() : password.equals(needed));
                if (ok) ssid = pendingSsid;
                log.add("wifi join " + pendingSsid + (ok ? " joined" : " failed"));
                reply(ok ? "10 05 00 01 01" : "10 05 00 02 01");
                break;
            }
            case 0x3004:
                title = text.length() > 3 ? text.substring(3) : text;
                log.add("title " + title);
                break;
            case 0x3001:
            case 0x3005:
            case 0x0805:
            case 0x3008:
            case 0x3011:
                log.add("url " + (body.length > 2 && body[0] == 1 ? text.substring(2) : text)
                        + (title != null ? " (" + title + ")" : ""));
                title = null;
                reply("10 05 00 01 01");
                break;
            case 0x3007:
            case 0x3009:
                piece(id, body);
                break;
            default:
                log.add(String.format("frame %02x %02x %s", cls, id, text));
        }
    }

    /** A list sent in pieces: total count, 1-based index, then the piece's bytes. */
    private void piece(int id, byte[] body) {
        if (body.length < 2) return;
        int total = body[0] & 0xff, index = body[1] & 0xff;
        ByteArrayOutputStream all = index == 1 ? new ByteArrayOutputStream() : pieces.get(id);
        if (all == null) return;
        pieces.put(id, all);
        all.write(body, 2, body.length - 2);
        if (index < total) return;
        pieces.remove(id);
        byte[] bytes = all.toByteArray();
        String list;
        try (LZMAInputStream in = new LZMAInputStream(new ByteArrayInputStream(bytes))) {
            list = "playlist " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException notLzma) {
            list = "list " + new String(bytes, StandardCharsets.UTF_8);
        }
        log.add(list);
        reply("10 05 00 01 01");
    }

    /**
     * Sends one reply: "[S]", the given hex bytes (command, length, body, as the app compares them), "[E]",
     * cut into 20-byte zero-padded notifications, continuations starting with 0x5d.
     */
    private void reply(String between) {
        if (gatt == null) return;
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x5b); f.write(0x53); f.write(0x5d);
        for (String h : between.trim().split(" ")) f.write(Integer.parseInt(h, 16));
        f.write(0x5b); f.write(0x45); f.write(0x5d);
        byte[] all = f.toByteArray();
        BluetoothGatt g = gatt;
        BluetoothGattCallback a = app;
        for (int at = 0, n = 0; at < all.length; n++) {
            byte[] packet = new byte[20];
            int start = n == 0 ? 0 : 1;
            if (n > 0) packet[0] = 0x5d;
            int len = Math.min(20 - start, all.length - at);
            System.arraycopy(all, at, packet, start, len);
            at += len;
            // Each packet goes straight to the app's callback whether or not the app turned
            // notifications on through the CCC descriptor, while on Android
            // onCharacteristicChanged arrives only for a characteristic enabled with
            // setCharacteristicNotification.
            main.post(() -> {
                characteristic.setValue(packet);
                a.onCharacteristicChanged(g, characteristic, packet);
            });
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x ", x));
        return sb.toString().trim();
    }

    /** Passes every GATT event on to the app, and hands each written packet to the box. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Relay(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            to.onConnectionStateChange(g, status, state);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] packet = c.getValue();
            to.onCharacteristicWrite(g, c, status);
            receive(packet);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            to.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            to.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            to.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            to.onReadRemoteRssi(g, rssi, status);
        }
    }
}
