/*
 * Builds the fixed 20-byte request frames sent to the sensor and parses the frames it returns,
 * using static methods only and no shared state. Each request puts its command code in byte 0.
 * Every request except the start request also puts 0 in byte 1 and an 8-bit sequence number in
 * byte 2. Each reply parser checks byte 0 for its expected code (for the five paired requests, the
 * request code plus 80) and returns null on a mismatch. Parsed fields come back as decimal strings
 * under the KEY_ constants. analyzeSensorInfo decodes the info block whose two authentication
 * codes reqestSensorDataCommand takes.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sensor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HitoeTx01Driver {

	//Service
	public static final String SERVICE_1800 = "00001800-0000-1000-8000-00805f9b34fb";
	/**
	 * These are 16-bit Bluetooth assigned numbers expanded on the Bluetooth base UUID. 0x1800 is
	 * the Generic Access service.
	 */
	public static final UUID UUID_SERVICE_1800 = UUID.fromString(SERVICE_1800);

	//Characteristic
	public static final String CHARACTERISTIC_2a00 = "00002a00-0000-1000-8000-00805f9b34fb";
	/**
	 * 0x2A00 to 0x2A04 are the Generic Access characteristics: Device Name, Appearance, Peripheral
	 * Privacy Flag, Reconnection Address and Peripheral Preferred Connection Parameters.
	 */
	public static final UUID UUID_CHARACTERISTIC_2a00 = UUID.fromString(CHARACTERISTIC_2a00);

	public static final String CHARACTERISTIC_2a01 = "00002a01-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a01 = UUID.fromString(CHARACTERISTIC_2a01);

	public static final String CHARACTERISTIC_2a02 = "00002a02-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a02 = UUID.fromString(CHARACTERISTIC_2a02);

	public static final String CHARACTERISTIC_2a03 = "00002a03-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a03 = UUID.fromString(CHARACTERISTIC_2a03);

	public static final String CHARACTERISTIC_2a04 = "00002a04-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a04 = UUID.fromString(CHARACTERISTIC_2a04);

	//Service
	public static final String SERVICE_1801 = "00001801-0000-1000-8000-00805f9b34fb";
	/**
	 * 0x1801 is the Generic Attribute service, and 0x2A05 is its Service Changed characteristic.
	 */
	public static final UUID UUID_SERVICE_1801 = UUID.fromString(SERVICE_1801);

	//Characteristic
	public static final String CHARACTERISTIC_2a05 = "00002a05-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a05 = UUID.fromString(CHARACTERISTIC_2a05);

	//Service
	public static final String SERVICE_180a = "0000180a-0000-1000-8000-00805f9b34fb";
	/**
	 * 0x180A is the Device Information service. 0x2A24, 0x2A26, 0x2A28 and 0x2A29 are its Model
	 * Number, Firmware Revision, Software Revision and Manufacturer Name strings.
	 */
	public static final UUID UUID_SERVICE_180a = UUID.fromString(SERVICE_180a);

	//Characteristic
	public static final String CHARACTERISTIC_2a24 = "00002a24-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a24 = UUID.fromString(CHARACTERISTIC_2a24);

	public static final String CHARACTERISTIC_2a26 = "00002a26-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a26 = UUID.fromString(CHARACTERISTIC_2a26);

	public static final String CHARACTERISTIC_2a28 = "00002a28-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a28 = UUID.fromString(CHARACTERISTIC_2a28);

	public static final String CHARACTERISTIC_2a29 = "00002a29-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a29 = UUID.fromString(CHARACTERISTIC_2a29);

	//Service
	public static final String SERVICE_180d = "0000180d-0000-1000-8000-00805f9b34fb";
	/**
	 * 0x180D is the Heart Rate service, and 0x2A37 is its Heart Rate Measurement characteristic.
	 */
	public static final UUID UUID_SERVICE_180d = UUID.fromString(SERVICE_180d);

	//Characteristic
	public static final String CHARACTERISTIC_2a37 = "00002a37-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a37 = UUID.fromString(CHARACTERISTIC_2a37);

	//Descriptor
	public static final String DESCRIPTOR_2902 = "00002902-0000-1000-8000-00805f9b34fb";
	/**
	 * 0x2902 is the Client Characteristic Configuration descriptor, which a client writes to turn
	 * notifications or indications on or off.
	 */
	public static final UUID UUID_DESCRIPTOR_2902 = UUID.fromString(DESCRIPTOR_2902);

	//Service
	public static final String SERVICE_180f = "0000180f-0000-1000-8000-00805f9b34fb";
	/**
	 * 0x180F is the Battery Service, and 0x2A19 is its Battery Level characteristic.
	 */
	public static final UUID UUID_SERVICE_180f = UUID.fromString(SERVICE_180f);

	//Characteristic
	public static final String CHARACTERISTIC_2a19 = "00002a19-0000-1000-8000-00805f9b34fb";
	public static final UUID UUID_CHARACTERISTIC_2a19 = UUID.fromString(CHARACTERISTIC_2a19);

	//Service
	public static final String SERVICE_e100 = "2343e100-1a60-155b-a5eb-a44e31083f70";
	/**
	 * This 128-bit UUID is not built on the Bluetooth base. The characteristics below share its
	 * base and differ only in the e10x digits.
	 */
	public static final UUID UUID_SERVICE_e100 = UUID.fromString(SERVICE_e100);

	//Characteristic
	public static final String CHARACTERISTIC_e102 = "2343e102-1a60-155b-a5eb-a44e31083f70";
	public static final UUID UUID_CHARACTERISTIC_e102 = UUID.fromString(CHARACTERISTIC_e102);

	public static final String CHARACTERISTIC_e103 = "2343e103-1a60-155b-a5eb-a44e31083f70";
	public static final UUID UUID_CHARACTERISTIC_e103 = UUID.fromString(CHARACTERISTIC_e103);

	public static final String CHARACTERISTIC_e104 = "2343e104-1a60-155b-a5eb-a44e31083f70";
	public static final UUID UUID_CHARACTERISTIC_e104 = UUID.fromString(CHARACTERISTIC_e104);

	public static final String CHARACTERISTIC_e105 = "2343e105-1a60-155b-a5eb-a44e31083f70";
	public static final UUID UUID_CHARACTERISTIC_e105 = UUID.fromString(CHARACTERISTIC_e105);

	/**
	 * These are the map keys filled by the reply parsers. Every value is stored as a decimal
	 * string, so callers must parse it back into a number.
	 */
	public static final String KEY_COMMAND  = "comm";
	public static final String KEY_VERSION  = "ver";
	public static final String KEY_SEQUENCE = "seq";
	public static final String KEY_RESULT   = "result";

	/**
	 * These keys appear only in the replies that carry block or packet counts.
	 */
	public static final String KEY_TOTAL_BLOCKS   = "total_blocks";
	public static final String KEY_SAVED_BLOCKS   = "saved_blocks";
	public static final String KEY_PACKETS_IN_BLOCK = "packets_in_block";


	/**
	 * センサデータ通信開始リクエストコマンドを生成する。
	 * @param pin センサーデータの取得に必要なPINを設定。
	 * @param auth1 センサーデバイスから返ってきた認証コードauth1を設定。
	 * @param auth2 センサーデバイスから返ってきた認証コードauth2を設定。
	 * @return センサデータ通信開始リクエストコマンド
	 */
	public static byte[] reqestSensorDataCommand(int pin, int auth1, int auth2){
		// Java zero-fills new arrays, so bytes 4 to 19 stay 0.
		byte[] command=new byte[20];

		// Only the low 16 bits of each auth code are used: the PIN is added to auth1 and the sum
		// is XORed with auth2. Example: pin 1000, auth1 16, auth2 1 gives (1000+16)^1 = 1017 =
		// 0x0003F9, so bytes 1 to 3 become 00 03 F9. Any bits above the low 24 are dropped.
		int auth=(pin + (0xffff & auth1)) ^ (0xffff & auth2);
        
		// Command code 1 is the only request here with no sequence number.
		command[0]=1;
		// 認証値の下位3バイトをビッグエンディアンで command[1]～command[3] に格納
		for(int i=0;i<3;i++){
			command[3-i]=(byte)(0xff&auth);
			auth=auth>>8;
		}
		for(int i=0;i<16;i++){
			command[i+4]=0;
		}

		return command;
	}

	/**
	 * 蓄積データ送信準備リクエストコマンドを生成する。
	 * @param seq 0～255までの値をもつシーケンス番号を設定。
	 * @param start_send_time_enable 蓄積データ送信の開始時間(start_send_time)の設定を行う場合にtrueを設定。
	 * @param year start_send_time の年
	 * @param month start_send_time の月
	 * @param day start_send_time の日
	 * @param hour start_send_time の時
	 * @param minute start_send_time の分
	 * @param second start_send_time の秒
	 * @return 蓄積データ送信準備リクエストコマンド
	 */
	public static byte[] settingSavedDataModeCommand(int seq, boolean start_send_time_enable,int year,int month,int day,int hour,int minute,int second){
		// Bytes 10 to 19 are never written, so they stay 0.
		byte[] command=new byte[20];
		command[0]=2;
		command[1]=0;
		// Only the low 8 bits of the sequence number are kept, so 256 wraps to 0. The reply
		// parsers read a sequence number back from byte 2.
		command[2]=(byte)(0xff&seq);
		// This byte is 1 when start_send_time_enable is true and 0 otherwise. The time bytes that
		// follow are written in both cases.
		command[3]=(byte)(start_send_time_enable?1:0);
		// Each time field is cut to one byte, so values must be below 256. For example, 300 would
		// be sent as 44.
		command[4]=(byte)(0xff&year);
		command[5]=(byte)(0xff&month);
		command[6]=(byte)(0xff&day);
		command[7]=(byte)(0xff&hour);
		command[8]=(byte)(0xff&minute);
		command[9]=(byte)(0xff&second);
		return command;
	}

	/**
	 * 蓄積データ送信開始リクエストコマンドを生成する。
	 * @param seq 0～255までの値をもつシーケンス番号を設定。
	 * @return 蓄積データ送信開始リクエストコマンド
	 */
	public static byte[] startSendSavedDataCommand(int seq){
		byte[] command=new byte[20];
		// Only the code and the sequence number are set, so the other 17 bytes stay 0.
		command[0]=3;
		command[1]=0;
		command[2]=(byte)(0xff&seq);
		return command;
	}

	/**
	 * 蓄積されたセンサデータ送信終了リクエストコマンドを生成する。
	 * @param seq 0～255までの値をもつシーケンス番号を設定。
	 * @param success 送信の終了時の受信状態を設定。成功の場合はtrue、成功以外の場合はfalseを設定。
	 * @return 蓄積されたセンサデータ送信終了リクエストコマンド
	 */
	public static byte[] finishSendSavedDataCommand(int seq,boolean success){
		byte[] command=new byte[20];
		command[0]=4;
		command[1]=0;
		command[2]=(byte)(0xff&seq);
		// The status byte is the inverse of the flag: success sends 0 and failure sends 1.
		command[3]=(byte)(success?0:1);
		return command;
	}

	/**
	 * 蓄積データ種類設定リクエストコマンドを生成する。
	 * @param seq 0～255までの値をもつシーケンス番号を設定。
	 * @param type 蓄積データの種類のビットマスク(下位8ビットを使用)。<br>
	 *		bit0:心拍__src="raw.hr"<br>
	 *		bit1:RRI__src="raw.rri"<br>
	 *		bit2:ECG__src="raw.ecg"<br>
	 *		bit3:ACC__src="raw.acc"<br>
	 *		bit5:バッテリー__src="raw.bat"<br>
	 * @return 蓄積データ種類設定リクエストコマンド
	 */
	public static byte[] settingSavedDataTypeCommand(int seq,int type){
		byte[] command=new byte[20];
		command[0]=5;
		command[1]=0;
		command[2]=(byte)(0xff&seq);
		// Only the low 8 bits of the mask are sent. For example, type 0x103 goes out as 0x03.
		command[3]=(byte)(0xff&type);
		return command;
	}

	/**
	 * 蓄積されたセンサデータを削除リクエストコマンドを生成する。
	 * @param seq 0～255までの値をもつシーケンス番号を設定。
	 * @return 蓄積されたセンサデータを削除リクエストコマンド
	 */
	public static byte[] deleteSavedDataCommand(int seq){
		byte[] command=new byte[20];
		command[0]=6;
		command[1]=0;
		command[2]=(byte)(0xff&seq);
		return command;
	}

	/**
	 * 蓄積データ送信準備レスポンスを解析する。
	 * @param data センサデバイスから受信データ
	 * @return 受信データの解析後オブジェクト。コマンドが一致しない場合はnull<br>
	 * 		KEY_COMMAND ... 82<br>
	 * 		KEY_VERSION ... バージョン<br>
	 * 		KEY_SEQUENCE ... 0～255<br>
	 * 		KEY_RESULT ... 結果コード<br>
	 * 		KEY_TOTAL_BLOCKS ... データブロック数<br>
	 * 		KEY_SAVED_BLOCKS ... 蓄積ブロック<br>
	 */
	public static Map<String, String> settingSavedDataModeResponse(byte[] data){

		// Reply code 82 answers request code 2. A null array, or one shorter than 6 bytes, throws
		// an exception instead of returning null.
		if( (data[0] & 0xff) != 82 ){
			return null;
		}

		Map<String, String> result = new HashMap<String,String>();

		// Masking with 0xff reads each byte as 0 to 255 rather than as signed. For example, 0xC8
		// gives 200, not -56.
		int command = data[0] & 0xff;
		int version = data[1] & 0xff;
		int seq = data[2] & 0xff;
		int res_code = data[3] & 0xff;
		// The block counts are single bytes here, so each ranges from 0 to 255.
		int num_total_blocks = data[4] & 0xff;
		int num_saved_blocks = data[5] & 0xff;

		result.put(KEY_COMMAND, String.valueOf(command));
		result.put(KEY_VERSION, String.valueOf(version));
		result.put(KEY_SEQUENCE, String.valueOf(seq));
		result.put(KEY_RESULT,	String.valueOf(res_code));
		result.put(KEY_TOTAL_BLOCKS, String.valueOf(num_total_blocks));
		result.put(KEY_SAVED_BLOCKS, String.valueOf(num_saved_blocks));

		return result;
	}


	/**
	 * 蓄積されたセンサデータ送信開始レスポンスを解析する。
	 * @param data センサデバイスから受信データ
	 * @return 受信データの解析後オブジェクト。コマンドが一致しない場合はnull<br>
	 * 		KEY_COMMAND ... 83<br>
	 * 		KEY_VERSION ... バージョン<br>
	 * 		KEY_SEQUENCE ... 0～255<br>
	 * 		KEY_RESULT ... 結果コード<br>
	 * 		KEY_PACKETS_IN_BLOCK ... 1ブロックあたりの送信パケット数<br>
	 */
	public static Map<String, String> startSendSavedDataResponse(byte[] data){

		// Reply code 83 answers request code 3.
		if( (data[0] & 0xff) != 83 )
		{
			return null;
		}

		Map<String, String> result = new HashMap<String,String>();

		int command = data[0] & 0xff;
		int version = data[1] & 0xff;
		int seq = data[2] & 0xff;
		int res_code = data[3] & 0xff;
		// The packet count is a 16-bit big-endian value. For example, bytes 01 2C give 256+44 =
		// 300.
		int num_packets_in_block = ((data[4] & 0xff)<<8)|(data[5] & 0xff);

		result.put(KEY_COMMAND, String.valueOf(command));
		result.put(KEY_VERSION, String.valueOf(version));
		result.put(KEY_SEQUENCE, String.valueOf(seq));
		result.put(KEY_RESULT,	String.valueOf(res_code));
		result.put(KEY_PACKETS_IN_BLOCK, String.valueOf(num_packets_in_block));

		return result;
	}


	/**
	 * 蓄積されたセンサデータ送信終了レスポンスを解析する。
	 * @param data センサデバイスから受信データ
	 * @return 受信データの解析後オブジェクト。コマンドが一致しない場合はnull<br>
	 * 		KEY_COMMAND ... 84<br>
	 * 		KEY_VERSION ... バージョン<br>
	 * 		KEY_SEQUENCE ... 0～255<br>
	 * 		KEY_RESULT ... 結果コード<br>
	 * 		KEY_TOTAL_BLOCKS ... データブロック数<br>
	 * 		KEY_SAVED_BLOCKS ... 蓄積ブロック<br>
	 */
	public static Map<String, String> finishSendSavedDataResponse(byte[] data){

		// Reply code 84 answers request code 4 and uses the same layout as the code-82 reply.
		if((data[0] & 0xff) != 84)
		{
			return null;
		}

		Map<String, String> result = new HashMap<String,String>();

		int command = data[0] & 0xff;
		int version = data[1] & 0xff;
		int seq = data[2] & 0xff;
		int res_code = data[3] & 0xff;
		int num_total_blocks = data[4] & 0xff;
		int num_saved_blocks = data[5] & 0xff;

		result.put(KEY_COMMAND, String.valueOf(command));
		result.put(KEY_VERSION, String.valueOf(version));
		result.put(KEY_SEQUENCE, String.valueOf(seq));
		result.put(KEY_RESULT,	String.valueOf(res_code));
		result.put(KEY_TOTAL_BLOCKS, String.valueOf(num_total_blocks));
		result.put(KEY_SAVED_BLOCKS, String.valueOf(num_saved_blocks));

		return result;
	}

	/**
	 * 蓄積データ種類設定レスポンスを解析する。
	 * @param data センサデバイスから受信データ
	 * @return 受信データの解析後オブジェクト。コマンドが一致しない場合はnull<br>
	 * 		KEY_COMMAND ... 85<br>
	 * 		KEY_VERSION ... バージョン<br>
	 * 		KEY_SEQUENCE ... 0～255<br>
	 * 		KEY_RESULT ... 結果コード<br>
	 */
	public static Map<String, String> settingSavedDataTypeResponse(byte[] data){
		Map<String, String> result = new HashMap<String,String>();

		// Reply code 85 answers request code 5, and only bytes 0 to 3 are read.
		if((data[0] & 0xff) != 85){
			return null;
		}

		int command = data[0] & 0xff;
		int version = data[1] & 0xff;
		int seq = data[2] & 0xff;
		int res_code = data[3] & 0xff;

		result.put(KEY_COMMAND, String.valueOf(command));
		result.put(KEY_VERSION, String.valueOf(version));
		result.put(KEY_SEQUENCE, String.valueOf(seq));
		result.put(KEY_RESULT,	String.valueOf(res_code));

		return result;
	}

	/**
	 * 蓄積センサデータ削除レスポンスを解析する。
	 * @param data センサデバイスから受信データ
	 * @return 受信データの解析後オブジェクト。コマンドが一致しない場合はnull<br>
	 * 		KEY_COMMAND ... 86<br>
	 * 		KEY_VERSION ... バージョン<br>
	 * 		KEY_SEQUENCE ... 0～255<br>
	 * 		KEY_RESULT ... 結果コード<br>
	 */
	public static Map<String, String> deleteSavedDataResponse(byte[] data){

		// Reply code 86 answers request code 6.
		if((data[0] & 0xff) != 86){
			return null;
		}

		Map<String, String> result = new HashMap<String,String>();

		int command = data[0] & 0xff;
		int version = data[1] & 0xff;
		int seq = data[2] & 0xff;
		int res_code = data[3] & 0xff;

		result.put(KEY_COMMAND, String.valueOf(command));
		result.put(KEY_VERSION, String.valueOf(version));
		result.put(KEY_SEQUENCE, String.valueOf(seq));
		result.put(KEY_RESULT,	String.valueOf(res_code));

		return result;
	}

	/**
	 * RawData送信終了通知を解析する。
	 * @param data センサデバイスから受信データ
	 * @return 受信データの解析後オブジェクト。コマンドが一致しない場合はnull<br>
	 * 		KEY_COMMAND ... 160<br>
	 * 		KEY_VERSION ... バージョン<br>
	 *		KEY_RESULT ... 結果コード<br>
	 */
	public static Map<String, String> finishSendSavedDataMode(byte[] data){
		// Code 160 has no matching request builder in this class. Its frame has no sequence byte,
		// so the result code sits in byte 2 rather than byte 3.
		if(	(data[0] & 0xff) != 160 ){
			return null;
		}

		Map<String, String> result = new HashMap<String,String>();

		int command = data[0] & 0xff;
		int version = data[1] & 0xff;
		int res_code = data[2] & 0xff;

		result.put(KEY_COMMAND, String.valueOf(command));
		result.put(KEY_VERSION, String.valueOf(version));
		result.put(KEY_RESULT, String.valueOf(res_code));

		return result;
	}

	/**
	 * センサ情報を解析する。
	 * @param buf センサデバイスから受信データ
	 * @return 受信データの解析後オブジェクト。データが20バイト未満の場合はnull
	 */
	public static SensorInfo analyzeSensorInfo(byte[] buf){
		SensorInfo info=new SensorInfo();
		// A null buffer, or one shorter than 20 bytes, returns null. Only bytes 0 to 11 are read.
		if(buf==null || buf.length<20) return null;

		int i=0;
		int wave_coefficient=0;

		info.version=buf[0]&0xff;
        
		// Bytes 1 to 4 form a 32-bit big-endian integer that is scaled by 1e-6. For example, 00 0F
		// 42 40 gives 1,000,000, so the coefficient is 1.0. A first byte of 0x80 or more makes it
		// negative.
		for(i=0;i<4;i++){
			wave_coefficient=wave_coefficient << 8;
			wave_coefficient|=buf[1+i]&0xff;
		}
		info.wave_coefficient=wave_coefficient*1E-6d;
	
		info.status=buf[5]&0xff;

		info.saved_data_type=buf[6]&0xff;
		
		info.trans_status=buf[7]&0xff;
		
		// auth1 comes from bytes 8 and 9 and auth2 from bytes 10 and 11, each read as 16-bit
		// big-endian. These are the two codes reqestSensorDataCommand takes.
		info.auth1=0;
		for(i=0;i<2;i++){
			info.auth1<<=8;
			info.auth1|=buf[8 + i] & 0xff;
		}
		
		info.auth2=0;

		for(i=0;i<2;i++){
			info.auth2<<=8;
			info.auth2|=buf[10 + i] & 0xff;
		}

		return info;
	}
}
