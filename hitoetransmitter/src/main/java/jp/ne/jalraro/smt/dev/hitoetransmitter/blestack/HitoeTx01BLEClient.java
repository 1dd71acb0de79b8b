package jp.ne.jalraro.smt.dev.hitoetransmitter.blestack;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.ConnectionProfile;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.HitoeTx01Driver;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.SavedDataBlockManager;
import jp.ne.jalraro.smt.dev.hitoetransmitter.sensor.SensorInfo;

/**
 * HitoeTx01専用BLEドライバークラス
 * 
 * HitoeTx01専用のBLE通信制御を実装したクラス。
 *
 */
public class HitoeTx01BLEClient extends BLEClient {
    private static final String TAG = "HitoeTx01BLEClient";
	/**
	 * UUID of the standard Bluetooth Client Characteristic Configuration descriptor (0x2902);
	 * setIndication and setNotification write their enable or disable value into it.
	 */
	protected static final String CLIENT_CHARACTERISTIC_CONFIG ="00002902-0000-1000-8000-00805f9b34fb";
	protected static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG);

	/**
	 * Sent with auth1 and auth2 from mSensorInfo in the sensor-data request. The default is 0
	 * until setPincode is called, which must happen before the REQ_SENSOR_DATA_SENDING phase runs.
	 */
	private int mPincode=0;
	/**
	 * Sequence number of the last command built by nextCommandSeq; checkCommandSuccess rejects any
	 * e103 response whose sequence differs from it.
	 */
	private int mCommandSeq = 0;
	/**
	 * setConnectionProfile ignores null, so this field is never null and isMemoryAccessMode and
	 * the notification setters can read it without a check.
	 */
	private ConnectionProfile mConnectionProfile = new ConnectionProfile(); //デフォルトの接続プロファイル設定
	/**
	 * Filled from the e105 read in READ_SENSOR_INFO and again in CHECK_SENDING_REQ;
	 * requestSensorDataSending reads auth1 and auth2 from it, so it must be set before that phase
	 * runs.
	 */
	private SensorInfo mSensorInfo;
	private ICallback mStatusCallback;
	/**
	 * Read once in the ESTABLISHED phase; when true, sending starts there without waiting for a
	 * startSendData call.
	 */
	private boolean mImmediateSend = true;
	/**
	 * Carries the block and packet counts across the saved-data phases; nextPhase consults it to
	 * choose between fetching another block and switching saved-data mode off.
	 */
	private SavedDataBlockManager mBlockManager = new SavedDataBlockManager();
	/**
	 * Count of consecutive invalid blocks; any valid block, or reaching mRetryMax, resets it to 0.
	 */
	private int mErrorCount = 0;
	private int mRetryMax = 3;

	/**
	 * SENSOR_DATA comes from e102 notifications, HEART_RATE from 2a37 notifications, and
	 * SAVED_BLOCK is the assembled block from mBlockManager.
	 */
	public static enum RawDataType {
		SENSOR_DATA,
		HEART_RATE,
		SAVED_BLOCK
	}

	/**
	 * ESTABLISHED is reported when the ESTABLISHED phase runs; AUTHORIZE_ERROR when the second
	 * e105 read shows a trans_status other than 0x02; SENSOR_ERROR when a phase cannot even issue
	 * its request.
	 */
	public static enum Status {
		ESTABLISHED,
		AUTHORIZE_ERROR,
		SENSOR_ERROR
	}
	
	/**
	 * connectResult may be called from executePhase while nextPhase holds this object's monitor,
	 * and also from GATT handlers that do not hold it.
	 */
	public interface ICallback {
		public void connectResult(String macAddress, Status result);
		public void receiveRawData(String macAddress, RawDataType type, byte data[]);
	}
	
	/**
	 * クライアント接続動作フェーズ
	 * 実行する毎に次のフェーズ番号に遷移する。
	 * 
	 *
	 */
	enum Phase {
		/**
		 * The successor of each phase is chosen in nextPhase, not by declaration order:
		 * ESTABLISHED moves on only through startSendData, and SET_E102_NOTIFICATION,
		 * SET_SAVED_DATA_TYPE, SET_E104_NOTIFICATION and FINISH_SEND_SAVED_DATA branch.
		 */
		SERVICE_DISCOVERED,
		READ_SENSOR_INFO,
		SET_E103_INDICATION,
		REQ_SENSOR_DATA_SENDING,
		CHECK_SENDING_REQ,
		ESTABLISHED, // 接続確立
		START_SEND_DATA,
		SET_HEART_RATE_PROFILE_NOTIFICATION,
		SET_E102_NOTIFICATION,
		REALTIME_MODE_STARTED,
		SWITCH_SAVED_DATA_MODE_ON,
		DELETE_SAVED_DATA,
		SET_SAVED_DATA_TYPE,
		SET_E104_NOTIFICATION,
		START_SEND_SAVED_DATA,
		SENDING_SAVED_DATA,
		FINISH_SEND_SAVED_DATA,
		SWITCH_SAVED_DATA_MODE_OFF,
		DISCONNECT,
	};
	
	/**
	 * Starting in DISCONNECT means a stray nextPhase call before discovery only runs disconnect;
	 * startSendData called now just sets mImmediateSend.
	 */
	Phase mPhase = Phase.DISCONNECT;

	/**
	 * コンストラクタ
	 * 
	 * @param context コンテキスト
	 */
	public HitoeTx01BLEClient(Context context) {
		super(context);
		// This first handler only waits for service discovery; every later phase replaces
		// mPhaseCallback with its own handler.
		mPhaseCallback = new BluetoothGattCallback() {
			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				// Kept because executePhase passes mGatt to every request helper, and
				// setIndication and setNotification call it directly.
				mGatt = gatt;
				setPhase(Phase.SERVICE_DISCOVERED);
				nextPhase();
			}
		};
	}

	public void setPincode(int pincode) {
		mPincode = pincode;
	}
	
	public int getPincode() {
		return mPincode;
	}
	
	public ConnectionProfile getConnectionProfile() {
		return mConnectionProfile;
	}

	/**
	 * 接続プロファイル設定.<br>
	 * 
	 * @param profile
	 */
	public void setConnectionProfile(ConnectionProfile profile) {
		// A null profile keeps the current one, so the default profile stays in force.
		if (profile != null) {
			mConnectionProfile = profile;
		}
	}

	/**
	 * 接続完了後、即時データ送信を開始するかどうかを設定する 
	 * @param immediate
	 */
	public void setImmediateSend(boolean immediate) {
		// Takes effect only when the ESTABLISHED phase runs. After that, clearing it stops
		// nothing.
		mImmediateSend = immediate;
	}

	/**
	 * 状態通知先のコールバックを設定する.<br>
	 * 
	 * @param callback 状態通知先のコールバックを設定する.<br>
	 */
	public void setStatusCallback(ICallback callback) {
		mStatusCallback = callback;
	}

	/**
	 * データの送信を開始する.<br>
	 * 接続確立前の場合は、接続確立後に即時送信するよう設定する.<br>
	 */
	public synchronized void startSendData() {
		// Before the connection is established, only the flag is set; the ESTABLISHED phase reads
		// it and starts sending then. Holding the lock of nextPhase, this cannot set the flag
		// after that phase has read it. A call made after ESTABLISHED has already passed, for
		// example in REALTIME_MODE_STARTED, changes nothing except the flag.
		if (mPhase == Phase.ESTABLISHED) {
			setPhase(Phase.START_SEND_DATA);
			nextPhase();
		}else {
			setImmediateSend(true);
		}
	}

	public SensorInfo getSensorInfo() {
		return mSensorInfo;
	}

	/**
	 * True when any of the four saved-data options is set, e.g. only setting_saved_data_type = 1;
	 * then SET_E102_NOTIFICATION leads into saved-data mode instead of REALTIME_MODE_STARTED.
	 */
	private boolean isMemoryAccessMode() {
		if (mConnectionProfile.delete_saved_data ||
			mConnectionProfile.setting_saved_data_time ||
			mConnectionProfile.setting_saved_data_type != 0 ||
			mConnectionProfile.saved_data_notification) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Takes no lock, so handlers can set a phase before calling the synchronized nextPhase.
	 */
	private void setPhase(Phase phase) {
		Log.d(TAG, String.format("set Phase %s => %s", mPhase, phase));
		mPhase = phase;
	}

	/**
	 * 接続手順のフェーズを次にススめて、そのフェーズの処理を開始する。.<br>
	 */
	synchronized private void nextPhase() {
		// Two steps: this switch moves mPhase to the successor, then executePhase runs the new
		// phase. DISCONNECT keeps its value, so a handler that sets DISCONNECT and calls nextPhase
		// gets disconnect executed.
		switch (mPhase) {
			case SERVICE_DISCOVERED:
				// 基本接続処理を終えてから、独自処理開始
				setPhase(Phase.READ_SENSOR_INFO);
				break;

			case READ_SENSOR_INFO:
				// センサ情報を読み取ったら、次のフレーズへ
				setPhase(Phase.SET_E103_INDICATION);
				break;

			case SET_E103_INDICATION:
				// e103のインジケーション設定後、次のフレーズへ
				setPhase(Phase.REQ_SENSOR_DATA_SENDING);
				break;

			case REQ_SENSOR_DATA_SENDING:
				// センサデータ送信要求応答後、次のフェーズへ
				setPhase(Phase.CHECK_SENDING_REQ);
				break;
				
			case CHECK_SENDING_REQ:
				// 送信許可状態の確認後、次のフェーズへ
				setPhase(Phase.ESTABLISHED);
				break;
				
			case START_SEND_DATA:
				// データ送信開始後、次フレーズへ
				setPhase(Phase.SET_HEART_RATE_PROFILE_NOTIFICATION);
				break;

			case SET_HEART_RATE_PROFILE_NOTIFICATION:
				setPhase(Phase.SET_E102_NOTIFICATION);
				break;

			case SET_E102_NOTIFICATION:
				// Example: a profile with only heart_rate_notification and
				// sensor_data_notification set gives false here, so the session ends in
				// REALTIME_MODE_STARTED.
				if (isMemoryAccessMode()) {
					setPhase(Phase.SWITCH_SAVED_DATA_MODE_ON);
				}else {
					// E102のn通知設定完了後、RealTimeモードのデータモード待受状態へ
					setPhase(Phase.REALTIME_MODE_STARTED);
				}
				break;
				
			case SWITCH_SAVED_DATA_MODE_ON:
				setPhase(Phase.DELETE_SAVED_DATA);
				break;

			case DELETE_SAVED_DATA:
				setPhase(Phase.SET_SAVED_DATA_TYPE);
				break;

			case SET_SAVED_DATA_TYPE:
				// When saved_data_notification is false, no blocks are fetched and the mode is
				// switched off right after the delete and type steps.
				if (mConnectionProfile.saved_data_notification) {
					setPhase(Phase.SET_E104_NOTIFICATION);
				}else {
					setPhase(Phase.SWITCH_SAVED_DATA_MODE_OFF);
				}
				break;
				
			case SET_E104_NOTIFICATION:
				// After the mode switch reports zero remaining blocks, the block loop is skipped
				// entirely.
				if (mBlockManager.isNoMoreBlocks()) {
					setPhase(Phase.SWITCH_SAVED_DATA_MODE_OFF);
				}else {
					setPhase(Phase.START_SEND_SAVED_DATA);
				}
				break;

			case START_SEND_SAVED_DATA:
				setPhase(Phase.SENDING_SAVED_DATA);
				break;
			// While the block is incomplete the phase stays SENDING_SAVED_DATA, so executePhase
			// runs it again and installs a fresh handler for the next packet.
			case SENDING_SAVED_DATA:
				if (mBlockManager.isCompleted()) {
					setPhase(Phase.FINISH_SEND_SAVED_DATA);
				}
				break;
			case FINISH_SEND_SAVED_DATA:
				// Blocks are fetched one per START_SEND_SAVED_DATA, FINISH_SEND_SAVED_DATA round
				// until mBlockManager has none left.
				if (mBlockManager.isNoMoreBlocks()) {
					setPhase(Phase.SWITCH_SAVED_DATA_MODE_OFF);
				}else {
					setPhase(Phase.START_SEND_SAVED_DATA);
				}
				break;
				
			case SWITCH_SAVED_DATA_MODE_OFF:
				setPhase(Phase.DISCONNECT);
				break;
				
			case DISCONNECT:
			{
				break;
			}

			// Reached for ESTABLISHED and REALTIME_MODE_STARTED. Returning here runs no phase, so
			// those phases leave only through startSendData or a new service discovery.
			default:
				return;
		}

		// When a phase cannot even send its request, it reports SENSOR_ERROR, stops in
		// DISCONNECT and disconnects, as the DISCONNECT phase does.
		if (!executePhase()) {
			if (mStatusCallback != null) {
				mStatusCallback.connectResult(getConnectMacAddress(), Status.SENSOR_ERROR); // TODO 別のコールバックを作ったほうがいい
			}
			setPhase(Phase.DISCONNECT);
			disconnect();
		}
	}

	/**
	 * 各フェーズの処理を実行する
	 * 
	 * @return
	 */
	private boolean executePhase() {
		// True means the phase's request was accepted for sending or the phase needs no request;
		// it does not mean the device has answered yet.
		boolean result = false;
		switch (mPhase) {
			case READ_SENSOR_INFO: {
				// The handler ignores reads of other characteristics, so only the e105 reply
				// advances the phase. A failed read sets DISCONNECT before nextPhase.
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
						super.onCharacteristicRead(gatt, characteristic, status);
						byte[] buf = characteristic.getValue();
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e105)) {
                            Log.d(TAG, "on read e105 characteristic: " + BluetoothUtil.asHex(buf));
							
							if (status == BluetoothGatt.GATT_SUCCESS) {
								mSensorInfo = HitoeTx01Driver.analyzeSensorInfo(buf);
							}else {
								setPhase(Phase.DISCONNECT);
							}
							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};

				result = readSensorInfo(mGatt);
				break;
			}

			case SET_E103_INDICATION: {
				mPhaseCallback = new BluetoothGattCallback() {
			        @Override
			        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		                Log.d(TAG, "onDescriptorWrite status:" + status);
			        	super.onDescriptorWrite(gatt, descriptor, status);
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                        	setPhase(Phase.DISCONNECT);
                        }
			        	nextPhase();
			        }
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};

				result = setE103Indication(mGatt);
				break;
			}

			case REQ_SENSOR_DATA_SENDING: {
				mPhaseCallback = new BluetoothGattCallback() {
			        @Override
			        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			        	super.onCharacteristicWrite(gatt, characteristic, status);
			        	// Only the write to e103 counts. On success the GATT callback thread
			        	// sleeps 200 ms before nextPhase issues the e105 re-read of
			        	// CHECK_SENDING_REQ.
			        	if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e103)) {
				            if (status == BluetoothGatt.GATT_SUCCESS){
			                    try {
			                    	Thread.sleep(200);
				                } catch (InterruptedException e) {
				                    e.printStackTrace();
				                }
			                }else {
			                	setPhase(Phase.DISCONNECT);
			                }
				        	nextPhase();
			        	}
			        }
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};
				result = requestSensorDataSending(mGatt);
				break;
			}

			case CHECK_SENDING_REQ: {
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
						super.onCharacteristicRead(gatt, characteristic, status);
						byte[] buf = characteristic.getValue();
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e105)) {
							Log.d(TAG, "on read e105 characteristic: " + BluetoothUtil.asHex(buf));
							
							if (status == BluetoothGatt.GATT_SUCCESS) {
								mSensorInfo = HitoeTx01Driver.analyzeSensorInfo(buf);
								// After the request the e105 info is read again, and any
								// trans_status other than 0x02 is treated as a rejected request.
								if (mSensorInfo.trans_status != 0x02) {
									Log.d(TAG, "invalid sensor data status: " + mSensorInfo.trans_status);
									if (mStatusCallback != null) {
										mStatusCallback.connectResult(getConnectMacAddress(), Status.AUTHORIZE_ERROR);
									}
									// Reports AUTHORIZE_ERROR only. The following nextPhase
									// executes DISCONNECT, which returns true, so SENSOR_ERROR is
									// not reported as well.
									setPhase(Phase.DISCONNECT);
								}
							}else {
								setPhase(Phase.DISCONNECT);
							}
							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};

				result = readSensorInfo(mGatt);
				break;
			}
				
			case ESTABLISHED: {
				// Runs inside the synchronized nextPhase, so the callback receives ESTABLISHED
				// before any sending phase starts.
				if (mStatusCallback != null) {
					mStatusCallback.connectResult(getConnectMacAddress(), Status.ESTABLISHED);
				}
				
				// 接続直後に即やる処理
				if (mImmediateSend) {
					// startSendData is synchronized too, but Java monitors are re-entrant, so this
					// nested call proceeds. It moves straight through START_SEND_DATA to
					// SET_HEART_RATE_PROFILE_NOTIFICATION before this case returns.
					startSendData();
				}
				result =  true;
				break;
			}

			case START_SEND_DATA: {
				result = true;
				break;
			}

			case SET_HEART_RATE_PROFILE_NOTIFICATION: {
				mPhaseCallback = new BluetoothGattCallback() {
			        @Override
			        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			        	super.onDescriptorWrite(gatt, descriptor, status);

			        	// Only writes to the 2902 descriptor advance the phase; other descriptor
			        	// writes are ignored.
			        	if ((descriptor != null) &&
			        		(descriptor.getUuid().equals(HitoeTx01Driver.UUID_DESCRIPTOR_2902)))
                     	{
	                        if (status != BluetoothGatt.GATT_SUCCESS) {
	                        	setPhase(Phase.DISCONNECT);
	                        }
			        		nextPhase();
                     	}
			        }
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						nextPhase();
					}
				};
				// With heart_rate_notification false, the descriptor is written with the disable
				// value, and the phase still advances on that write.
				result = setHeatRateProfileNotification(mGatt);
				break;
			}
			case SET_E102_NOTIFICATION: {
				mPhaseCallback = new BluetoothGattCallback() {
			        @Override
			        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			        	Log.d(TAG, "onDescriptorWrite status:" + status);
			        	super.onDescriptorWrite(gatt, descriptor, status);

			        	if ((descriptor != null) &&
			        		(descriptor.getUuid().equals(HitoeTx01Driver.UUID_DESCRIPTOR_2902)))
                     	{
	                        if (status != BluetoothGatt.GATT_SUCCESS) {
	                        	setPhase(Phase.DISCONNECT);
	                        }
			        		nextPhase();
                     	}
			        }
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};
				result = setE102Notification(mGatt);
				break;
			}
			
			case REALTIME_MODE_STARTED: {
				// Final real-time handler: it forwards e102 and 2a37 notification values unchanged
				// and never calls nextPhase except on a new service discovery.
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
						super.onCharacteristicChanged(gatt, characteristic);
						byte[] data = characteristic.getValue();
						
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e102)) {
							// センサーデータパケットを受信
			 				if (mStatusCallback != null) {
			 					mStatusCallback.receiveRawData(getConnectMacAddress(), RawDataType.SENSOR_DATA, data);
			 				}
						}else if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_2a37)) {
							// ハートレートデータ受信
			 				if (mStatusCallback != null) {
			 					mStatusCallback.receiveRawData(getConnectMacAddress(), RawDataType.HEART_RATE, data);
			 				}
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};
				
				result = true;
				break;
			}

			case SWITCH_SAVED_DATA_MODE_ON: {
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
						super.onCharacteristicChanged(gatt, characteristic);
						byte[] data = characteristic.getValue();
						
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e103)) {
							// ブロック数通知を受信
							Map<String, String> res = HitoeTx01Driver.settingSavedDataModeResponse(data);
							if (checkCommandSuccess(res))
							{
								// ブロック数をセットして処理継続
								int total = Integer.valueOf(res.get(HitoeTx01Driver.KEY_TOTAL_BLOCKS));
				                int saved = Integer.valueOf(res.get(HitoeTx01Driver.KEY_SAVED_BLOCKS));
				                
				                mBlockManager.setNumBlocks(total, saved);
							}else {
								// コマンドの完了に失敗
								setPhase(Phase.DISCONNECT);
							}

							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};
				
				result = switchSavedDataMode(mGatt, true);
				break;
			}

			case DELETE_SAVED_DATA: {
				// When no deletion is requested, the phase is skipped by calling nextPhase
				// recursively under the same monitor; that nested call runs SET_SAVED_DATA_TYPE.
				if (!mConnectionProfile.delete_saved_data) {
					result = true;
					nextPhase();
					break;
				}

				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
						super.onCharacteristicChanged(gatt, characteristic);
						byte[] data = characteristic.getValue();
						
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e103)) {
							// データ削除の成功通知
							Map<String, String> res = HitoeTx01Driver.deleteSavedDataResponse(data);
							if (!checkCommandSuccess(res))
							{
								// コマンドの完了に失敗
								setPhase(Phase.DISCONNECT);
							}

							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};
				
				result = deleteSavedData(mGatt);
				break;
			}

			case SET_SAVED_DATA_TYPE: {
				// A type of 0 means no type setting, and the phase is skipped the same way;
				// nextPhase then picks SET_E104_NOTIFICATION or SWITCH_SAVED_DATA_MODE_OFF.
				if (mConnectionProfile.setting_saved_data_type == 0) {
					result = true;
					nextPhase();
					break;
				}
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
						super.onCharacteristicChanged(gatt, characteristic);
						byte[] data = characteristic.getValue();
						
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e103)) {
							// データタイプ設定の成功通知
							Map<String, String> res = HitoeTx01Driver.settingSavedDataTypeResponse(data);
							if (!checkCommandSuccess(res))
							{
								// コマンドの完了に失敗
								setPhase(Phase.DISCONNECT);
							}

							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						nextPhase();
					}
				};
				
				result = setSavedDataType(mGatt);
				break;
			}

			case SET_E104_NOTIFICATION: {
				// This handler overrides no service discovery, so a rediscovery during this phase
				// does not restart the sequence through it.
				mPhaseCallback = new BluetoothGattCallback() {
			        @Override
			        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			        	Log.d(TAG, "onDescriptorWrite status:" + status);
			        	super.onDescriptorWrite(gatt, descriptor, status);

			        	if ((descriptor != null) &&
			        		(descriptor.getUuid().equals(HitoeTx01Driver.UUID_DESCRIPTOR_2902)))
                     	{
	                        if (status != BluetoothGatt.GATT_SUCCESS) {
	                        	setPhase(Phase.DISCONNECT);
	                        }
			        		nextPhase();
                     	}
			        }
				};
				result = setE104Notification(mGatt);
				break;
			}

			case START_SEND_SAVED_DATA: {
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
						super.onCharacteristicChanged(gatt, characteristic);
						byte[] data = characteristic.getValue();
						
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e103)) {
							// ブロック送信開始の成功通知
							Map<String, String> res = HitoeTx01Driver.startSendSavedDataResponse(data);
							if (checkCommandSuccess(res))
							{
				                // The packet count from the start response tells mBlockManager how
				                // many e104 packets make up this block; isCompleted is checked
				                // against it on each packet.
				                int packetsInBlock = Integer.valueOf(res.get(HitoeTx01Driver.KEY_PACKETS_IN_BLOCK));
				                mBlockManager.beginGetPacket(packetsInBlock);
							}else {
								// コマンドの完了に失敗
								setPhase(Phase.DISCONNECT);
							}

							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};
				
				result = startSendSavedData(mGatt);
				break;
			}
			
			case SENDING_SAVED_DATA: {
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
						super.onCharacteristicChanged(gatt, characteristic);
						byte[] data = characteristic.getValue();
						
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e104)) {
							// ブロックデータ受信
							try {
								// An exception while adding a packet ends the session. Otherwise
								// nextPhase moves to FINISH_SEND_SAVED_DATA once isCompleted
								// holds.
								mBlockManager.addPacket(data);
							} catch (Exception e) {
								e.printStackTrace();
								setPhase(Phase.DISCONNECT);
							}
							nextPhase();
						}
						else if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e103)) {
							// ブロック送受信中に、E103へ強制終了の通知があったらブロック送受を中止
							Map<String, String> res = HitoeTx01Driver.finishSendSavedDataMode(data);
							if (res != null)
							{
								Log.d(TAG, "finish seved data mode on force.");
								setPhase(Phase.DISCONNECT);
							}
							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};
				// No request is sent here; the phase waits for e104 notifications that the device
				// sends after the start command.
				result = true; // まだ次フェーズにはいかない
				break;
			}
			
			case FINISH_SEND_SAVED_DATA: {
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
						super.onCharacteristicChanged(gatt, characteristic);
						byte[] data = characteristic.getValue();
						
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e103)) {
							// ブロック送受信完了の成功通知
							Map<String, String> res = HitoeTx01Driver.finishSendSavedDataResponse(data);
							// The response carries the saved block count passed to finish, and the
							// block is delivered only when isValid holds after that call.
							if (checkCommandSuccess(res))
							{
				                int count = Integer.valueOf(res.get(HitoeTx01Driver.KEY_SAVED_BLOCKS));
				                mBlockManager.finish(count);
				                
				                if (mBlockManager.isValid())
				                {
				                	// このブロックをコールバック
				                	if (mStatusCallback != null) {
					        			mStatusCallback.receiveRawData(getConnectMacAddress(), RawDataType.SAVED_BLOCK, mBlockManager.getRawData());
				                	}
				                }else {
				                	Log.d(TAG, "saved block is invalid, not send");
				                }

							}else {
								// コマンドの完了に失敗
								setPhase(Phase.DISCONNECT);
							}

							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};
				// The finish command also reports the validity of the block and is built before
				// the response above arrives.
				result = finishSendSavedData(mGatt);
				break;
			}
			
			case SWITCH_SAVED_DATA_MODE_OFF: {
				mPhaseCallback = new BluetoothGattCallback() {
					@Override
					public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
						super.onCharacteristicChanged(gatt, characteristic);
						byte[] data = characteristic.getValue();
						
						if (characteristic.getUuid().equals(HitoeTx01Driver.UUID_CHARACTERISTIC_e103)) {
							// ブロック数通知を受信
							Map<String, String> res = HitoeTx01Driver.settingSavedDataModeResponse(data);
							if (checkCommandSuccess(res))
							{
								// ブロック数をセットして処理継続
								int total = Integer.valueOf(res.get(HitoeTx01Driver.KEY_TOTAL_BLOCKS));
				                int saved = Integer.valueOf(res.get(HitoeTx01Driver.KEY_SAVED_BLOCKS));
				                
				        		// The mode-off response refreshes the block counts; nextPhase then
				        		// goes to DISCONNECT whatever they are.
				        		mBlockManager.setNumBlocks(total, saved);

							}else {
								// コマンドの完了に失敗
								setPhase(Phase.DISCONNECT);
							}

							nextPhase();
						}
					}
					@Override
					public void onServicesDiscovered(BluetoothGatt gatt, int status) {
						mGatt = gatt;
						setPhase(Phase.SERVICE_DISCOVERED);
						if (status != BluetoothGatt.GATT_SUCCESS) {
							setPhase(Phase.DISCONNECT);
						}
						nextPhase();
					}
				};

				result = switchSavedDataMode(mGatt, false);
				break;
			}
			
			case DISCONNECT: {
				// Ends the session. The phase stays DISCONNECT, so later nextPhase calls repeat
				// this.
				disconnect(); //TODO 切断された場合にコールバックしたい
				result =  true;
				break;
			}
			

			default:
				result =  true;
				break;
		}

		return result;
	}

	/**
	 * e104のN通知（Notification)を設定する.<br>
	 * 
	 * @param gatt
	 * @return
	 */
	private boolean setE104Notification(BluetoothGatt gatt) {
		// Reached only when saved_data_notification is true, so this enables e104 notifications
		// for the block packets.
		if (gatt == null) {
			return false;
		}
		BluetoothGattService service = gatt.getService(HitoeTx01Driver.UUID_SERVICE_e100);
		if (service == null) {
			return false;
		}
		BluetoothGattCharacteristic chara = service.getCharacteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e104);
		return setNotification(chara, mConnectionProfile.saved_data_notification);
	}

	/**
	 * ブロックデータの送信終了コマンド送信<br>
	 * 
	 * @param gatt
	 * @return
	 */
	private boolean finishSendSavedData(BluetoothGatt gatt) {
		if (gatt == null) {
			return false;
		}
		int seq = nextCommandSeq();
		
		// result is the flag placed in the finish command and tells the device whether the block
		// just received was accepted.
		boolean result = true;
		byte[] data = null;
		
		// データを検証して、成功か失敗かによって値を変える
		if (mBlockManager.isValid())
		{
			// データ受信成功をセット
			Log.d(TAG, "saved block receive success");
			result = true;
			mErrorCount = 0;
		}else {
			// Example with mRetryMax 3: consecutive invalid blocks send false with mErrorCount
			// going 0→1, 1→2, 2→3; the fourth, with mErrorCount 3, sends true, logs "Fail 4 times"
			// and resets the count.
			if (mErrorCount < mRetryMax) {
				Log.d(TAG, "saved block is invalid");
				result = false;
				mErrorCount++;
			}else {
				// 1ブロック取得に失敗しすぎたので、処理を打ち切る
				Log.d(TAG, String.format("Fail %d times. delete data.", (mErrorCount + 1)));
				result = true;
				mErrorCount = 0;
			}
		}

		data = HitoeTx01Driver.finishSendSavedDataCommand(seq, result);
		return sendCommand(gatt, data);
	}

	

	/**
	 * ブロックデータの送信開始コマンド設定<br>
	 * 
	 * @param gatt
	 * @return
	 */
	private boolean startSendSavedData(BluetoothGatt gatt) {
		// Each command uses a fresh sequence number, and its response must echo that number for
		// checkCommandSuccess to accept it.
		if (gatt == null) {
			return false;
		}
		int seq = nextCommandSeq();
		byte[] data = HitoeTx01Driver.startSendSavedDataCommand(seq);
		return sendCommand(gatt, data);
	}

	/**
	 * データタイプの設定コマンドを発行する.<br>
	 * 
	 * @param gatt
	 * @return
	 */
	private boolean setSavedDataType(BluetoothGatt gatt) {
		if (gatt == null) {
			return false;
		}
		int seq = nextCommandSeq();
		// Sends the type taken from the profile; the phase reaches here only when that type is
		// non-zero.
		byte[] data = HitoeTx01Driver.settingSavedDataTypeCommand(seq, mConnectionProfile.setting_saved_data_type);
		return sendCommand(gatt, data);
	}

	/**
	 * 保存データの削除コマンドを発行する.<br>
	 * 
	 * @param gatt
	 * @return
	 */
	private boolean deleteSavedData(BluetoothGatt gatt) {
		if (gatt == null) {
			return false;
		}
		int seq = nextCommandSeq();
		// Reached only when delete_saved_data is set; success is confirmed by the e103 response
		// handled in DELETE_SAVED_DATA.
		byte[] data = HitoeTx01Driver.deleteSavedDataCommand(seq);
		return sendCommand(gatt, data);
	}

	/**
	 * E102のN通知（Notification)を設定する.<br>
	 * 
	 * @param gatt
	 * @return
	 */
	private boolean setE102Notification(BluetoothGatt gatt) {
		if (gatt == null) {
			return false;
		}
		BluetoothGattService service = gatt.getService(HitoeTx01Driver.UUID_SERVICE_e100);
		if (service == null) {
			return false;
		}

		BluetoothGattCharacteristic chara = service.getCharacteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e102);
		// The flag in the profile decides whether e102 is enabled or disabled; the phase waits for
		// the descriptor write either way.
		return setNotification(chara, mConnectionProfile.sensor_data_notification);
	}
	
	/**
	 * センサーデータ送信要求<br>
	 * 
	 * @param gatt BluetoothGatt
	 * @return 成否
	 */
	private boolean requestSensorDataSending(BluetoothGatt gatt) {
        // Unlike sendCommand, this write consumes no sequence number, and its success is judged
        // only by the e103 write completion and the following e105 read.
        if (gatt == null) {
            return false;
        }
 
        BluetoothGattService service = gatt.getService(HitoeTx01Driver.UUID_SERVICE_e100);
        if (service == null) {
                return false;
        }
        BluetoothGattCharacteristic chara = service.getCharacteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e103);
        // mSensorInfo must already hold the auth values from READ_SENSOR_INFO, or this dereference
        // fails.
        byte[] data = HitoeTx01Driver.reqestSensorDataCommand(mPincode, mSensorInfo.auth1, mSensorInfo.auth2);
        
        Log.d(TAG, "command req sensorData: " + BluetoothUtil.asHex(data));
        chara.setValue(data);
        // Returns whether the write was queued; the result arrives later in onCharacteristicWrite.
        return gatt.writeCharacteristic(chara);
	}

	/**
	 * e103(Indication)を設定する.<br>
	 * 
	 * @param gatt
	 * @return
	 */
	private boolean setE103Indication(BluetoothGatt gatt) {
        if (gatt == null) {
            return false;
        }
 
        BluetoothGattService service = gatt.getService(HitoeTx01Driver.UUID_SERVICE_e100);
        if (service == null) {
                return false;
        }
	    BluetoothGattCharacteristic chara = service.getCharacteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e103);
	    // Indication, not notification, is enabled on e103, the characteristic used for every
	    // command and its response.
	    return setIndication(chara);
	}

    private boolean setIndication(BluetoothGattCharacteristic characteristic){
        try {
    		if (characteristic == null) {
    			Log.e(TAG, "setIndication characteristic is null");
    			return false;
    		}
            
            // Enables local delivery first, then writes the CCCD so the device starts sending. Any
            // exception, for example a characteristic without the 2902 descriptor, gives false and
            // therefore SENSOR_ERROR.
            mGatt.setCharacteristicNotification(characteristic,true);
            
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            
            return mGatt.writeDescriptor(descriptor);
            
        }catch (Exception e) {
        	Log.e(TAG, e.toString());
            e.printStackTrace();
            return false;
        }
    }

	private boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
		try {
			if (characteristic == null) {
				Log.e(TAG, "setNotification characteristic is null");
				return false;
			}
            Log.d(TAG, characteristic.getUuid().toString());
			// The local registration result is only logged; the returned value comes from the
			// descriptor write alone.
			boolean registerd = mGatt.setCharacteristicNotification(characteristic,enable);
	        Log.d(TAG, "setNotification registered " + registerd);
	       
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);

			// Writes the disable value when enable is false, so turning a notification off still
			// produces the descriptor write that advances the phase.
			if (enable) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE); // N通知を有効にする
			}else {
				descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE); // N通知を解除する
			}
			return mGatt.writeDescriptor(descriptor);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 次のシーケンスを取得する
	 * @return
	 */
	private int nextCommandSeq() {
		// Counts 1, 2, … 255, then wraps to 0; the first command after construction uses 1.
		mCommandSeq++;
		if (mCommandSeq > 255) {
			mCommandSeq = 0; // 最大値を超えたらリセット
		}
		return (mCommandSeq & 0xFF);
	}
	
	/**
	 * 直前に送信したコマンドのシーケンスを取得する.<br>
	 * 
	 * @return
	 */
	private int getCommadSeq() {
		// Returns the last issued sequence without advancing it; checkCommandSuccess compares
		// responses against this value.
		return mCommandSeq;
	}
	
	/**
	 * ハートレートデータのN通知(Notification)を設定する.<br>
	 * 
	 * @param gatt BluetoothGatt
	 * @return 成否
	 */
	private boolean setHeatRateProfileNotification(BluetoothGatt gatt) {
		if (gatt == null) {
			return false;
		}

		// Heart rate uses the 180d service and 2a37 characteristic rather than the e100 service
		// used by the other requests.
		BluetoothGattService service = gatt.getService(HitoeTx01Driver.UUID_SERVICE_180d);
		if (service == null) {
			return false;
		}

		BluetoothGattCharacteristic chara = service.getCharacteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_2a37);
		return setNotification(chara, mConnectionProfile.heart_rate_notification);
	}

	/**
	 * センサー情報を読み取る.<br>
	 * onCharacteristicReadがcallbackされる。<br>
	 * 
	 * @param gatt BluetoothGatt
	 * @return 成否
	 */
	private boolean readSensorInfo(BluetoothGatt gatt) {
		Log.d(TAG, "readSensorInfo");
		if (gatt == null) {
			return false;
		}

		BluetoothGattService service = gatt.getService(HitoeTx01Driver.UUID_SERVICE_e100);
		if (service == null) {
			Log.d(TAG, "service not discovered");
			return false;
		}
		BluetoothGattCharacteristic chara = service.getCharacteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e105);
		// Returns only whether the read was started; the value arrives in the current phase's
		// onCharacteristicRead.
		boolean result = gatt.readCharacteristic(chara);
		Log.d(TAG, "readCharacteristic result: " + result);
		return result;
	}

	/**
	 * 蓄積データ転送のON/OFFを設定する.<br>
	 * 
	 * @param gatt
	 * @param on
	 *            true:ON, false:OFF
	 * @return 成否
	 */
	private boolean switchSavedDataMode(BluetoothGatt gatt, boolean on) {
		// The sequence is consumed before sendCommand checks gatt, so a failed send still advances
		// mCommandSeq.
		int seq = nextCommandSeq();
		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		
		// 蓄積データ開始時刻の設定指定の場合
		if (mConnectionProfile.setting_saved_data_time) {
			Calendar cal = Calendar.getInstance();
			Log.d(TAG, "calendar: " + cal.getTime());

			// 日時変換（2013年1月1日１２時３４分５６秒 → 13 1 1 12 34 56）
			year = cal.get(Calendar.YEAR) % 2000;
			month = cal.get(Calendar.MONTH) + 1; // Calendarの月は0からカウントされる
			day = cal.get(Calendar.DAY_OF_MONTH);
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
			second = cal.get(Calendar.SECOND);
		}
		
		byte[] data = HitoeTx01Driver.settingSavedDataModeCommand(seq, on, year, month, day, hour, minute, second);
		return sendCommand(gatt, data);
	}
	
	/**
	 * コマンドを発行する.<br>
	 * 
	 * @param gatt
	 * @param data
	 * @return 成否
	 */
	private boolean sendCommand(BluetoothGatt gatt, byte[] data) {
		// Every sequenced command goes to e103, and its response arrives as an e103 indication
		// handled by the current phase's onCharacteristicChanged.
		if (gatt == null) {
			return false;
		}
		
		BluetoothGattService service = gatt.getService(HitoeTx01Driver.UUID_SERVICE_e100);
		if (service == null) {
			return false;
		}
		BluetoothGattCharacteristic chara;
		chara = service.getCharacteristic(HitoeTx01Driver.UUID_CHARACTERISTIC_e103);

		Log.d(TAG, "command req:  " + BluetoothUtil.asHex(data));

		chara.setValue(data);
		// Returns whether the write was queued, not whether the device accepted the command.
		boolean result = gatt.writeCharacteristic(chara);
		return result;
	}
	
	/**
	 * コマンドの応答を受け取り、処理エラーが含まされているかをチェックする.<br>
	 * 
	 * @param res
	 * @return ture:処理成功、false:失敗
	 */
	private boolean checkCommandSuccess(Map<String, String> res) {
        // True only when the response parsed, carries both the sequence and result keys, echoes
        // the last sent sequence and has result code 0; a null map from the parser counts as
        // failure.
        if (res != null && res.containsKey(HitoeTx01Driver.KEY_SEQUENCE) && res.containsKey(HitoeTx01Driver.KEY_RESULT))
        {
            // シーケンス処理
            int seq = Integer.valueOf(res.get(HitoeTx01Driver.KEY_SEQUENCE));
            // Example: after nextCommandSeq returned 5, a response with sequence 4 is rejected,
            // which sends the phase to DISCONNECT.
            if (seq != getCommadSeq()) {
                Log.d(TAG, String.format("invalid sequence %d => %d", seq, getCommadSeq())); // セーブデータのパケットタイプを確認してもらう
                return false;
            }

            // 結果チェック
            int resCode = Integer.valueOf(res.get(HitoeTx01Driver.KEY_RESULT));
            if (resCode != 0) {
                Log.d(TAG, "invalid result code: " + resCode);
                return false;
            }
            return true;
        }

        // 再度、データ受信の設定をチェックしてもらう
        Log.d(TAG, "defference type command responce");
        return false;
	}

	public int getRetryMax() {
		return mRetryMax;
	}

	/**
	 * A value of 0 or less makes the first invalid block already send true in finishSendSavedData,
	 * since mErrorCount starts at 0.
	 */
	public void setRetryMax(int max) {
		this.mRetryMax = max;
	}
}
