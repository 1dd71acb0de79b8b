/*
 * Runs a BLE scan through BLEScanner and collects the address of each device it finds, keyed by
 * the device's advertised name. BLEScanner sends scan results to the callback field, which fills
 * the map. startScan empties the map first, so getScanResult holds only the current or latest
 * scan.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sensor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jp.ne.jalraro.smt.dev.hitoetransmitter.blestack.BLEScanner;

public class SensorScanner {
    private static final String LOG_TAG = "SensorScaner";
    /**
     * Filled by the scan callback. A second device with the same name replaces the earlier
     * address.
     */
    private Map<String, String> mMapDeviceNameToAddress = new HashMap<>();
    private BLEScanner mScanner = null;
    private BLEScanner.BLEScannerCallback mCallback = new BLEScanner.BLEScannerCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // スキャン結果をチェックして、デバイス名をキーにアドレスを保持
            String name = device.getName();
            String address = device.getAddress();
            // A device with no name or no address is skipped, because the map needs both.
            if (name != null && address != null) {
                mMapDeviceNameToAddress.put(name, address);
            }
        }

        @Override
        public void onFinishScan() {
            Log.d(LOG_TAG, "finish BLE scan");
        }
    };

    public SensorScanner(Context context) {
        mScanner = new BLEScanner(context, mCallback);
    }

    public SensorScanner(Context context, Looper loop) {
        mScanner = new BLEScanner(context, mCallback, loop);
    }
    /**
     * スキャン処理の開始
     * すでにスキャン処理中の場合は何もしない
     */
    public void startScan() throws Exception {
        // Returning early keeps the results already gathered by the running scan.
        if (mScanner.isScanning()) {
            return;
        }
        mMapDeviceNameToAddress.clear();
        mScanner.startScan();
    }

    /**
     * スキャン処理の停止
     */
    public void stopScan() {
        mScanner.stopScan();
    }

    public boolean isScanning() {
        return mScanner.isScanning();
    }

    /**
     * Asks for non-strict filtering with the sensor id as the only target name. How names are
     * matched is left to BLEScanner.
     */
    public void setTargetSensorId(String sensorId) {
        mScanner.setFilterStrict(false);
        mScanner.setTargetNames(new String[] { sensorId });
    }

    /**
     * Returns the map itself, so its contents change while a scan is still running.
     */
    public Map<String, String> getScanResult() {
        return mMapDeviceNameToAddress;
    }

}
