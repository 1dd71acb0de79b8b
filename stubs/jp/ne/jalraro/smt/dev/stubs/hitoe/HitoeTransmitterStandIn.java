/*
 * Stand-in for the hitoe transmitter, the Bluetooth LE heart-rate sensor (a test double, not the
 * device): it advertises under its name, serves the GATT services that HitoeTx01BLEClient uses,
 * checks the PIN of the auth command, answers the e103 commands of HitoeTx01Driver by indication,
 * streams the heart-rate (2a37) and e102 notifications of the RR series it is given, records that
 * series when asked and sends it back in saved-data blocks on e104. It lives on Robolectric's
 * Bluetooth through ShadowHitoeBluetoothAdapter and ShadowHitoeBluetoothGatt; its callbacks come
 * on its own thread, after the call that caused them returns, as a real device's do.
 */
package jp.ne.jalraro.smt.dev.stubs.hitoe;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.HitoeTx01Driver;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** One transmitter, found by its address. */
public final class HitoeTransmitterStandIn {

    /** First byte of a saved-data block. */
    static final byte MODE_MEMORY_GET = 0x02;
    /** Length of an e104 packet. */
    static final int PACKET_LENGTH = 20;
    /** Values in one saved-data block. */
    static final int VALUES_PER_BLOCK = 12;
    /** Real time between two beats of the stream (ms), so that a run takes little time. */
    static final long BEAT_MS = 25;
    /** Time a connection takes to come up (ms). */
    static final long CONNECT_MS = 50;

    private static final Map<String, HitoeTransmitterStandIn> DEVICES = new ConcurrentHashMap<String, HitoeTransmitterStandIn>();

    private final int pin;
    private final int[] rrSeries;
    private final BluetoothDevice device;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
    private final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
    private final Random random = new Random();

    private BluetoothGatt gatt;
    private int auth1;
    private int auth2;
    private int transStatus;
    private boolean heartRateNotify;
    private boolean sensorDataNotify;
    private boolean savedDataNotify;
    private ScheduledFuture<?> stream;
    private int beat;
    private int counter;
    private boolean rriFlag;
    private int recordingType;
    private int storedType;
    private int[] recordStart = new int[6];
    private final List<byte[]> blocks = new ArrayList<byte[]>();
    private int remainingBlocks;

    private HitoeTransmitterStandIn(String name, String address, int pin, int[] rrSeries) {
        this.pin = pin;
        this.rrSeries = rrSeries.clone();
        BluetoothGattService e100 = new BluetoothGattService(HitoeTx01Driver.UUID_SERVICE_e100,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        e100.addCharacteristic(characteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e102));
        e100.addCharacteristic(characteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e103));
        e100.addCharacteristic(characteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e104));
        e100.addCharacteristic(characteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e105));
        BluetoothGattService heartRate = new BluetoothGattService(HitoeTx01Driver.UUID_SERVICE_180d,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        heartRate.addCharacteristic(characteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_2a37));
        services.add(e100);
        services.add(heartRate);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::attach);
    }

    /**
     * Switches a transmitter on: it advertises under the name (e.g. "hitoe tx 0001") at the
     * address, accepts the PIN, and beats with the RR intervals (ms) given, over and over.
     */
    public static HitoeTransmitterStandIn switchOn(String name, String address, int pin, int... rrSeries) {
        HitoeTransmitterStandIn transmitter = new HitoeTransmitterStandIn(name, address, pin, rrSeries);
        DEVICES.put(address, transmitter);
        return transmitter;
    }

    /** Switches every transmitter off. */
    public static void switchAllOff() {
        for (HitoeTransmitterStandIn transmitter : DEVICES.values()) {
            transmitter.radio.shutdownNow();
        }
        DEVICES.clear();
    }

    /** Takes a service out of the GATT table, as a transmitter whose firmware lacks it. */
    public void lackService(UUID service) {
        services.removeIf(s -> s.getUuid().equals(service));
    }

    /** Whether a central is connected. */
    public synchronized boolean isConnected() {
        return gatt != null;
    }

    /** The transmitter at the address of a connection, or null. */
    static HitoeTransmitterStandIn of(BluetoothGatt gatt) {
        return gatt.getDevice() == null ? null : DEVICES.get(gatt.getDevice().getAddress());
    }

    /** A scan started: every transmitter advertises to it shortly after. */
    static void advertise(BluetoothAdapter.LeScanCallback scan) {
        for (HitoeTransmitterStandIn transmitter : DEVICES.values()) {
            transmitter.radio.schedule(() -> scan.onLeScan(transmitter.device, -60, new byte[0]),
                    100, TimeUnit.MILLISECONDS);
        }
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(HitoeTx01Driver.UUID_DESCRIPTOR_2902,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    private static BluetoothGattCallback callback(BluetoothGatt gatt) {
        return ((ShadowBluetoothGatt) Shadow.extract(gatt)).getGattCallback();
    }

    private void post(Runnable task) {
        radio.execute(() -> {
            synchronized (this) {
                task.run();
            }
        });
    }

    private BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(uuid) != null) {
                return service.getCharacteristic(uuid);
            }
        }
        return null;
    }

    /**
     * A central connected, CONNECT_MS after it asked, so connectGatt has returned: a new pair of
     * auth codes, not authorized yet.
     */
    private void attach(BluetoothGatt central) {
        radio.schedule(() -> post(() -> {
            gatt = central;
            auth1 = random.nextInt(0x10000);
            auth2 = random.nextInt(0x10000);
            transStatus = 0;
            callback(central).onConnectionStateChange(central, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }), CONNECT_MS, TimeUnit.MILLISECONDS);
    }

    List<BluetoothGattService> services() {
        return services;
    }

    void discoverServices(BluetoothGatt central) {
        post(() -> callback(central).onServicesDiscovered(central, BluetoothGatt.GATT_SUCCESS));
    }

    void read(BluetoothGatt central, BluetoothGattCharacteristic characteristic) {
        post(() -> {
            byte[] info = new byte[20];
            info[0] = 1;
            int coefficient = 1000000;
            for (int i = 0; i < 4; i++) {
                info[1 + i] = (byte) (coefficient >> (24 - 8 * i));
            }
            info[5] = (byte) (storedType != 0 ? 2 : 1);
            info[6] = (byte) storedType;
            info[7] = (byte) transStatus;
            info[8] = (byte) (auth1 >> 8);
            info[9] = (byte) auth1;
            info[10] = (byte) (auth2 >> 8);
            info[11] = (byte) auth2;
            characteristic.setValue(info);
            callback(central).onCharacteristicRead(central, characteristic, BluetoothGatt.GATT_SUCCESS);
        });
    }

    void write(BluetoothGatt central, BluetoothGattCharacteristic characteristic) {
        byte[] command = characteristic.getValue().clone();
        post(() -> {
            if (gatt != central) {
                return;
            }
            callback(central).onCharacteristicWrite(central, characteristic, BluetoothGatt.GATT_SUCCESS);
            byte[] reply = command(command);
            if (reply != null) {
                characteristic.setValue(reply);
                callback(central).onCharacteristicChanged(central, characteristic);
            }
        });
    }

    void writeDescriptor(BluetoothGatt central, BluetoothGattDescriptor descriptor) {
        boolean enable = descriptor.getValue()[0] != 0;
        UUID uuid = descriptor.getCharacteristic().getUuid();
        post(() -> {
            if (gatt != central) {
                return;
            }
            if (uuid.equals(HitoeTx01Driver.UUID_CHARACTERISTIC_2a37)) {
                heartRateNotify = enable;
            } else if (uuid.equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e102)) {
                sensorDataNotify = enable;
            } else if (uuid.equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e104)) {
                savedDataNotify = enable;
            }
            callback(central).onDescriptorWrite(central, descriptor, BluetoothGatt.GATT_SUCCESS);
            if (heartRateNotify && sensorDataNotify && stream == null) {
                stream = radio.scheduleAtFixedRate(() -> {
                    synchronized (this) {
                        beat(central);
                    }
                }, BEAT_MS, BEAT_MS, TimeUnit.MILLISECONDS);
            }
        });
    }

    void disconnect(BluetoothGatt central) {
        post(() -> {
            close(central);
            callback(central).onConnectionStateChange(central, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        });
    }

    void closeLater(BluetoothGatt central) {
        post(() -> close(central));
    }

    /** The connection ends: its notifications stop. */
    private void close(BluetoothGatt central) {
        if (gatt != central) {
            return;
        }
        gatt = null;
        if (stream != null) {
            stream.cancel(false);
            stream = null;
        }
        heartRateNotify = false;
        sensorDataNotify = false;
        savedDataNotify = false;
    }

    /** One beat: a heart-rate measurement with its RR interval, and an e102 packet flagging it. */
    private void beat(BluetoothGatt central) {
        if (gatt != central) {
            return;
        }
        int rr = rrSeries[beat++ % rrSeries.length];
        int rr1024 = Math.round(rr * 1024f / 1000f);
        notify(central, HitoeTx01Driver.UUID_CHARACTERISTIC_2a37,
                new byte[] {0x10, (byte) Math.round(60000f / rr), (byte) rr1024, (byte) (rr1024 >> 8)});
        counter = (counter + Math.max(1, Math.round(rr / 40f))) % 2000;
        rriFlag = !rriFlag;
        byte[] packet = new byte[20];
        packet[0] = (byte) (counter >> 3);
        packet[1] = (byte) ((counter & 0x07) << 5);
        packet[2] = (byte) (rriFlag ? 0x10 : 0x00);
        packet[3] = (byte) (rr >> 8);
        packet[4] = (byte) rr;
        notify(central, HitoeTx01Driver.UUID_CHARACTERISTIC_e102, packet);
    }

    private void notify(BluetoothGatt central, UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = find(uuid);
        characteristic.setValue(value);
        callback(central).onCharacteristicChanged(central, characteristic);
    }

    /** Answers an e103 command; null for the auth command, which has no answer. */
    private byte[] command(byte[] command) {
        int seq = command[2] & 0xff;
        switch (command[0]) {
        case 1:
            int auth = (command[1] & 0xff) << 16 | (command[2] & 0xff) << 8 | (command[3] & 0xff);
            transStatus = auth == (((pin + auth1) ^ auth2) & 0xffffff) ? 2 : 1;
            return null;
        case 2:
            if (command[3] == 1) {
                if (command[4] != 0) {
                    recordStart = new int[] {command[4], command[5], command[6], command[7], command[8], command[9]};
                }
                remainingBlocks = blocks.size();
            } else if (recordingType != 0) {
                record();
            }
            return new byte[] {82, 0, (byte) seq, 0, (byte) blocks.size(), (byte) remainingBlocks};
        case 3:
            if (remainingBlocks == 0) {
                return new byte[] {83, 0, (byte) seq, 1, 0, 0};
            }
            byte[] block = blocks.get(blocks.size() - remainingBlocks);
            int packets = block.length / (PACKET_LENGTH - 2);
            for (int p = 0; p < packets; p++) {
                byte[] packet = new byte[PACKET_LENGTH];
                packet[0] = (byte) (p >> 8);
                packet[1] = (byte) p;
                System.arraycopy(block, p * (PACKET_LENGTH - 2), packet, 2, PACKET_LENGTH - 2);
                post(() -> {
                    if (savedDataNotify && gatt != null) {
                        notify(gatt, HitoeTx01Driver.UUID_CHARACTERISTIC_e104, packet);
                    }
                });
            }
            return new byte[] {83, 0, (byte) seq, 0, (byte) (packets >> 8), (byte) packets};
        case 4:
            if (command[3] == 0 && remainingBlocks > 0) {
                remainingBlocks--;
            }
            return new byte[] {84, 0, (byte) seq, 0, (byte) blocks.size(), (byte) remainingBlocks};
        case 5:
            recordingType = command[3];
            return new byte[] {85, 0, (byte) seq, 0};
        case 6:
            blocks.clear();
            storedType = 0;
            return new byte[] {86, 0, (byte) seq, 0};
        default:
            return new byte[] {command[0], 0, (byte) seq, 1};
        }
    }

    /**
     * Records the RR series as heart rates (type 1, a second apart) or RR intervals (type 2), in
     * blocks of VALUES_PER_BLOCK values, each with the time of its first value, from the time the
     * recording was set to start.
     */
    private void record() {
        blocks.clear();
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(2000 + recordStart[0], recordStart[1] - 1, recordStart[2], recordStart[3], recordStart[4], recordStart[5]);
        for (int first = 0; first < rrSeries.length; first += VALUES_PER_BLOCK) {
            int count = Math.min(VALUES_PER_BLOCK, rrSeries.length - first);
            int length = 6 + 2 * count;
            byte[] block = new byte[((length + PACKET_LENGTH - 3) / (PACKET_LENGTH - 2)) * (PACKET_LENGTH - 2)];
            block[0] = (byte) (time.get(Calendar.YEAR) % 100);
            block[1] = (byte) (time.get(Calendar.MONTH) + 1);
            block[2] = (byte) time.get(Calendar.DAY_OF_MONTH);
            block[3] = (byte) time.get(Calendar.HOUR_OF_DAY);
            block[4] = (byte) time.get(Calendar.MINUTE);
            block[5] = (byte) time.get(Calendar.SECOND);
            for (int i = 0; i < count; i++) {
                int rr = rrSeries[first + i];
                int value = recordingType == 2 ? rr : Math.round(60000f / rr);
                block[6 + 2 * i] = (byte) (value >> 8);
                block[7 + 2 * i] = (byte) value;
                time.add(Calendar.MILLISECOND, recordingType == 2 ? rr : 1000);
            }
            blocks.add(block);
        }
        storedType = recordingType;
        recordingType = 0;
    }
}
