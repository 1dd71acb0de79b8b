/*
 * Wraps the Android GATT client for one remote device at a time. connect() opens a link through a
 * single internal BluetoothGattCallback. That callback forwards every GATT event to the protected
 * mPhaseCallback, passes notified characteristic values to the data-receive callback with the
 * device MAC and UUID, and reports link changes to the connection callback. mState records the
 * last successful link state and drives isConnected() and disconnect(). Callbacks should be set
 * before connect(), since events are only delivered to listeners present when they fire.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.blestack;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.util.Log;

/**
 * BLE Central Role の Stack です。<br>
 * 
 * 目的：GATT Client を実現します。
 */
public class BLEClient {

    /** クラス名 */
    private final String TAG = this.getClass().getSimpleName();

    /** BluetoothAdapter */
    private final BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

    /** コンテキスト */
    private Context mContext;

    /** 接続先BTデバイス */
    private BluetoothDevice mDevice;

    /** BLE Gatt */
    protected BluetoothGatt mGatt;

    /** Bluetoothデバイス接続状態 */
    private int mState;

    /** 接続先のMACアドレス */
    private String mConnectMacAddress;

    /** Bluetoothデバイス接続結果のコールバック */
    private IConnectionCallback mConnectionCallback;

    /** データ受信コールバック */
    private IDataReceiveCallback mDataReceiveCallback;

    /** BluetoothGattCallback */
    private BluetoothGattCallback mGattCallback;

    /** フェーズのコールバック */
    protected BluetoothGattCallback mPhaseCallback;

    /**
     * コンストラクタです。<br>
     * 目的：初期化
     * 
     * @param context Android OSのコンテキスト
     */
    public BLEClient(Context context) {
        // Starts disconnected, so disconnect() does nothing and isConnected() is false until a
        // successful CONNECTED event arrives.
        mState = BluetoothGatt.STATE_DISCONNECTED;
        mContext = context;

        mGattCallback = new BluetoothGattCallback() {

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Each event refreshes mGatt with the handle the stack passed in, so later calls
                // act on the live connection.
                mGatt = gatt;
                // The phase callback sees the change before the data-receive callback gets the raw
                // value.
                if (mPhaseCallback != null) {
                    mPhaseCallback.onCharacteristicChanged(gatt, characteristic);
                }
                byte[] data = characteristic.getValue();

                if (mDataReceiveCallback != null) {
                    // The address is the one last given to connect(), not read from the gatt, and
                    // the UUID is passed as its string form.
                    mDataReceiveCallback.onReceive(mConnectMacAddress, characteristic.getUuid().toString(), data);
                }

            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                mGatt = gatt;
                Log.d(TAG, String.format("onCharacteristicRead %s %s %s",
                        gatt, characteristic.getUuid(), status));
                if (mPhaseCallback != null) {
                    mPhaseCallback.onCharacteristicRead(gatt, characteristic, status);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                mGatt = gatt;
                Log.d(TAG, String.format("onCharacteristicWrite %s %s %s",
                        gatt, characteristic.getUuid(), status));
                if (mPhaseCallback != null) {
                    mPhaseCallback.onCharacteristicWrite(gatt, characteristic, status);
                }
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                mGatt = gatt;
                Log.d(TAG, String.format("onConnectionStateChange %s %s %s",
                        gatt, status, newState));
                if (mPhaseCallback != null) {
                    mPhaseCallback.onConnectionStateChange(gatt, status, newState);
                }
                switch (newState) {

                // 切断時
                    case BluetoothGatt.STATE_DISCONNECTED:
                        // True only when disconnect() set DISCONNECTING first; a drop from the
                        // device or a failed link reports false.
                        boolean intentional = (mState == BluetoothGatt.STATE_DISCONNECTING) ? true : false;
                        if (mConnectionCallback != null) {
                            mConnectionCallback.onDisconnected(intentional, mConnectMacAddress);
                        }
                        // Releasing the gatt here means a reconnect must go through connect()
                        // again, which builds a new handle.
                        BLEClient.this.close();
                        break;
                    // 接続成功時
                    case BluetoothGatt.STATE_CONNECTED:
                        // A CONNECTED event with a nonzero status is still reported, but as
                        // onConnected(false).
                        boolean success = (status == BluetoothGatt.GATT_SUCCESS) ? true : false;
                        if (mConnectionCallback != null) {
                            mConnectionCallback.onConnected(success, mConnectMacAddress);
                        }
                        if (success) {
                            // Service discovery starts only on success; its result reaches only
                            // mPhaseCallback through onServicesDiscovered.
                            gatt.discoverServices();
                        }
                        break;
                    default:
                        break;
                }
                // State is recorded only on success. For example, CONNECTED with status 0 sets
                // mState to CONNECTED, while any nonzero status closes the gatt and leaves mState
                // DISCONNECTED.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mState = newState;
                }
                else {
                    BLEClient.this.close();
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                mGatt = gatt;

                Log.d(TAG, String.format("onDescriptorRead %s %s %s",
                        gatt, descriptor.getUuid(), status));
                if (mPhaseCallback != null) {
                    mPhaseCallback.onDescriptorRead(gatt, descriptor, status);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                mGatt = gatt;
                Log.d(TAG, String.format("onDescriptorWrite %s %s %s",
                        gatt, descriptor.getUuid(), status));
                if (mPhaseCallback != null) {
                    mPhaseCallback.onDescriptorWrite(gatt, descriptor, status);
                }
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                mGatt = gatt;
                Log.d(TAG, String.format("onReadRemoteRssi %s %s %s",
                        gatt, rssi, status));
                if (mPhaseCallback != null) {
                    mPhaseCallback.onReadRemoteRssi(gatt, rssi, status);
                }
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                mGatt = gatt;
                Log.d(TAG, String.format("onReliableWriteCompleted %s, %s",
                        gatt, status));
                if (mPhaseCallback != null) {
                    mPhaseCallback.onReliableWriteCompleted(gatt, status);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                mGatt = gatt;
                Log.d(TAG, String.format("onServicesDiscovered %s %s",
                        gatt, status));
                if (mPhaseCallback != null) {
                    mPhaseCallback.onServicesDiscovered(gatt, status);
                }
            }

        };
    }

    /**
     * 接続処理<br>
     * autoConnectパラメータはfalse
     * 
     * @param address MACアドレス
     */
    public void connect(String address) {
        // Direct connection: without autoConnect the stack attempts the device once rather than
        // waiting for it to appear.
        connect(address, false);
    }

    /**
     * 接続処理
     * 
     * @param address MACアドレス
     * @param autoConnect 自動接続フラグ
     */
    public void connect(String address, boolean autoConnect) {
        // Closing an old handle first keeps at most one open gatt per client.
        if (mGatt != null) {
            close();
        }
        mDevice = mBtAdapter.getRemoteDevice(address);
        // All events from this link come back through mGattCallback built in the constructor.
        mGatt = mDevice.connectGatt(mContext, autoConnect, mGattCallback);
        mConnectMacAddress = address;
    }

    /**
     * 切断処理
     */
    public void disconnect() {
        // Skipped when no gatt exists or the link is already down; marking DISCONNECTING lets the
        // later DISCONNECTED event report the disconnect as intentional.
        if (mGatt != null && mState != BluetoothGatt.STATE_DISCONNECTED) {
            mState = BluetoothGatt.STATE_DISCONNECTING;
            mGatt.disconnect();
        }
    }

    /**
     * 接続の破棄
     */
    public void close() {
        if (mGatt != null) {
            mGatt.close();
        }
        // Safe to call repeatedly; it always ends with no handle and a DISCONNECTED state.
        mGatt = null;
        mState = BluetoothGatt.STATE_DISCONNECTED;
    }

    /**
     * 接続済みかチェックします。
     * 
     * @return true:接続済み, false:未接続
     */
    public boolean isConnected() {
        // Becomes true only after a CONNECTED event with GATT_SUCCESS, and false again after any
        // close().
        return BluetoothGatt.STATE_CONNECTED == mState ? true : false;
    }

    /**
     * 接続済みデバイス名を取得します。
     * 
     * @return デバイス名
     */
    public String getConnectDeviceName() {

        // Returns null while not connected, even if a device was chosen by connect().
        if (isConnected() && mDevice != null) {
            return mDevice.getName();
        }

        return null;
    }

    /**
     * 接続済みデバイスのMacAddressを取得します。
     * 
     * @return MacAddress
     */
    public String getConnectMacAddress() {

        // Still returns the last address after disconnect or close, since close() does not clear
        // it.
        return mConnectMacAddress;
    }

    /**
     * 接続結果コールバックを設定します。
     * 
     * @param btPairingCallback IConnectionCallback インターフェース
     */
    public void setConnectionCallBack(IConnectionCallback btPairingCallback) {
        // May be replaced or set to null at any time; null stops connection reports.
        this.mConnectionCallback = btPairingCallback;
    }

    /**
     * BLEデータ受信コールバックを設定します。
     * 
     * @param dataReceiveCallback IDataReceiveCallback interface
     */
    public void setDataReceiveCallback(IDataReceiveCallback dataReceiveCallback) {
        // Setting null stops forwarding of notified values; the phase callback still receives
        // them.
        mDataReceiveCallback = dataReceiveCallback;
    }

}
