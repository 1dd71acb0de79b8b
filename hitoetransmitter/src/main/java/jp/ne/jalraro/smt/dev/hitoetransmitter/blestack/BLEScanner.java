package jp.ne.jalraro.smt.dev.hitoetransmitter.blestack;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Set;

/**
 * Bluetooth LE Scan Class<br>
 * 目的：BLEデバイススキャン処理
 */
public class BLEScanner {

    /** クラス名 */
    private final String LOG_TAG = this.getClass().getSimpleName();

    /** スキャン状態 */
    private boolean mIsScanning = false;

    /** コンテキスト */
    private Context mContext = null;

    /** BluetoothAdapter */
    private BluetoothAdapter mBtAdapter = null;

    /** 結果コールバック */
    private BLEScannerCallback mScanCallback = null;

    /** スキャン時間 */
    private int mScanTime = 10 * 1000;

    /** スキャン時間用 */
    private Handler mHandler;

    /** アドバタイズしているデバイス名 */
    private String[] mTargetNames = null;

    /** デバイス名の検索方法 */
    private boolean mFilterStrict;

  /**
     * コンストラクタです。
     *
     * @param context コンテキスト
     * @param btLeScanCallback コールバック
     */
    public BLEScanner(Context context, BLEScannerCallback btLeScanCallback) {
        Log.d(LOG_TAG, "BluetoothLEScan(Context context, BTLeScanCallback btLeScanCallback)");
        mContext = context;
        mScanCallback = btLeScanCallback;
        // Handler() binds to the calling thread's Looper, so this constructor must run on a thread
        // that has one. The stop timer and onFinishScan then run on that thread.
        mHandler = new Handler();

        // Bluetoothデバイスを取得します。
        mBtAdapter = BluetoothUtil.getBluetoothAdapter(mContext);
    }

    /**
     * コンストラクタです。
     * 
     * <p>
     * スレッド指定版
     * </p>
     * 
     * @param context コンテキスト
     * @param btLeScanCallback コールバック
     * @param toLooper looper
     */
    public BLEScanner(Context context, BLEScannerCallback btLeScanCallback, Looper toLooper) {
        Log.d(LOG_TAG, "BluetoothLEScan(Context context, BTLeScanCallback callback, Looper toLooper)");

        mContext = context;
        mScanCallback = btLeScanCallback;
        // The stop timer, and so onFinishScan, run on the thread of toLooper instead of the
        // constructing thread.
        mHandler = new Handler(toLooper);

        // Bluetoothデバイスを取得します。
        mBtAdapter = BluetoothUtil.getBluetoothAdapter(mContext);
    }

    /**
     * スキャン処理
     * 
     * <p>
     * セットされたスキャン時間(デフォルト:10秒)スキャンする
     * </p>
     * 
     * @throws Exception 例外,端末がBLE対応端末でない場合か、システムからBluetoothAdapterを取得できなかった場合
     */
    @SuppressLint("NewApi")
    public void startScan() throws Exception {

        // Bluetoothの初期チェック
        if (!BluetoothUtil.isBLESupported(mContext)) {
            throw new Exception("Bluetooth LE is not supported in this device");
        }
        else if (mBtAdapter == null) {
            throw new Exception("Bluetooth unavailable");
        }
        else if (!mIsScanning) {
            // Starts only when idle. A second call while scanning returns below without posting
            // another timer, so the first timer still ends the scan.
            Log.d(LOG_TAG, "startScan");
            Log.d(LOG_TAG, "startScan() : S1 : scanTimer = " + mScanTime + ", isScanning = " + mIsScanning);
            // Scanをスタート
            mBtAdapter.startLeScan(mLeScanCallback);

            mIsScanning = true;
        }else {
          // scan is running. do nothing.
          return;
        }

        // Postする新しいRunnableを作成
        boolean bRet = mHandler.postDelayed(new Runnable() {
            public void run() {
                Log.d(LOG_TAG, "startScan() : before BluetoothLEScan.this.stopScan();");
                // Runs mScanTime ms after start, which is 10 * 1000 = 10000 ms by default. A
                // manual stopScan() removes it, so it cannot end a later scan early.
                stopScan();
                Log.d(LOG_TAG, "startScan() : after  BluetoothLEScan.this.stopScan();");
            }
        }, mScanTime);

        Log.d(LOG_TAG, "startScan() : E1 : isScanning = " + mIsScanning + ", bRet = " + bRet + ", scanTimer = " + mScanTime);
    }

    @SuppressLint("NewApi")
    public void stopScan() {

        // Acts only while a scan is running, so onFinishScan fires once per started scan, whether
        // the timer or the caller stops it.
        if (mIsScanning && mBtAdapter != null) {
            mHandler.removeCallbacksAndMessages(null);
            mBtAdapter.stopLeScan(mLeScanCallback);
            mIsScanning = false;
            Log.d(LOG_TAG, "finishScan");
            mScanCallback.onFinishScan();
        }
    }

    public boolean isScanning() {
      return mIsScanning;
    }

    /**
     * ペア設定済みのデバイスを取得します
     * 
     * @return ペア設定済みデバイスリスト
     * @throws Exception 例外,端末がBLE対応端末でない場合か、システムからBluetoothAdapterを取得できなかった場合
     */
    public ArrayList<BluetoothDevice> getBondedDevices() throws Exception {
        // デバイスチェック
        ArrayList<BluetoothDevice> bdList = new ArrayList<BluetoothDevice>();

        // Bluetoothデバイスチェック
        if (!BluetoothUtil.isBLESupported(mContext)) {
            throw new Exception("Bluetooth LE is not supported in this device");
        }
        else if (mBtAdapter == null) {
            throw new Exception("Bluetooth unavailable");
        }
        else {
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
            for (BluetoothDevice bd : pairedDevices) {
                // Bonded devices go through the same name filter and mFilterStrict as scan
                // results, so a paired device that does not match is left out.
                if (checkTargetDevice(bd, mFilterStrict)) {
                    bdList.add(bd);
                }
            }
        }

        return bdList;
    }

  /**
     * スキャン時間を取得します。
     *
     * <p>
     * デフォルト値：10秒
     * </p>
     *
     * @return スキャン時間(ミリ秒)
     */
    public int getScanTimer() {
        return mScanTime;
    }

    /**
     * デバイス名の検索方法を取得します。<br>
     *
     * @return 端末フィルタ方法
     */
    public boolean isFilterStrict() {
        return mFilterStrict;
    }

    /**
     * デバイス名の検索方法を指定します。<br>
     *
     * @param strict true:デバイス名、完全一致<br>
     *               false:デバイス名、前方一致<br>
     */
    public void setFilterStrict(boolean strict) {
        mFilterStrict = strict;
    }

    /**
     * スキャン時間をセットします。
     *
     * @param scanTimer スキャン時間(ミリ秒)
     */
    public void setScanTimer(int scanTimer) {
        // Read when startScan posts its timer, so a change applies from the next scan, not the
        // running one. For example, 5000 stops a scan after 5 seconds.
        mScanTime = scanTimer;
    }

    /**
     * スキャンを行うデバイス名を指定します。<br>
     *
     * @param names 対象デバイス名(指定無しの場合、すべてが対象)
     */
    public void setTargetNames(String[] names) {
        mTargetNames = names;
    }

    /**
     * デバイスが対象であるかを確認します。
     *
     * @param device 確認対象デバイス
     * @param strict true:完全一致, false:前方一致
     * @return 確認結果
     */
    private boolean checkTargetDevice(BluetoothDevice device, boolean strict) {
        // 対象デバイス名が指定されているかチェック
        if (null == mTargetNames || 0 == mTargetNames.length) {
            // A null or empty name list matches every device, including ones without a name.
            return true;
        }

        // デバイス名が存在しているかチェック
        String deviceName = device.getName();
        if (null == deviceName) {
            // Once a name list is set, devices reporting no name never match.
            return false;
        }

        // 対象デバイスとのマッチング
        for (String targetName : mTargetNames) {

            // A match with any one name is enough. Strict mode needs equality, otherwise a prefix
            // suffices: target "AB" matches "AB-01" only when mFilterStrict is false, which is its
            // default.
            if (strict && deviceName.equals(targetName)) { // デバイス名が完全一致
                return true;
            }
            if (!strict && deviceName.startsWith(targetName)) { // デバイス名が前方一致
                return true;
            }
        }
        return false;
    }

    /**
     * <b>LeScanCallback の デリゲート です。</b><br>
     * 目的：対象デバイスのスキャン結果のみをコールバックします。
     */
    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        /**
         * デバイスを見つけた際に呼ばれます。
         *
         * @param device 対象のデバイス
         * @param rssi 信号強度
         * @param scanRecord 広告パケット
         */
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // デバイスが対象かチェック
            if (checkTargetDevice(device, mFilterStrict)) {
                // Only devices that pass the name filter reach the caller's onLeScan. Other
                // results are dropped silently.
                mScanCallback.onLeScan(device, rssi, scanRecord); // 結果をコールバックします。
            }
        }

    };

    /**
     * <b>BLEScannerCallback のインターフェースです。</b><br>
     * 目的：スキャン結果のコールバック
     */
    public interface BLEScannerCallback extends BluetoothAdapter.LeScanCallback {
        /**
         * スキャン完了時のコールバックです。
         */
        void onFinishScan();
    }

}
