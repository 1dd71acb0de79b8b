package jp.ne.jalraro.smt.dev.hitoetransmitter.blestack;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Bluetooth 関連のユーティリティです。<br>
 */
public class BluetoothUtil {

    /**
     * 端末の BluetoothAdapter を取得します。
     *
     * @param context コンテキスト
     * @return BluetoothAdapter (Bluetooth が使えない端末では null)
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getAdapter();
    }

    /**
     * 端末が Bluetooth LE に対応しているかを返します。
     *
     * @param context コンテキスト
     * @return true:対応, false:非対応
     */
    public static boolean isBLESupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * バイト列を16進数の文字列にします。
     *
     * @param data バイト列
     * @return 16進数の文字列 (例: {0x01, 0xAB} は "01ab")
     */
    public static String asHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder bld = new StringBuilder();
        for (byte b : data) {
            bld.append(String.format("%02x", b & 0xff));
        }
        return bld.toString();
    }
}
