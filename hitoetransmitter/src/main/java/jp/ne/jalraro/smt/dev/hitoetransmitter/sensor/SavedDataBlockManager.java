/*
 * Builds one block of saved data from numbered BLE packets into a single byte array that starts
 * with an 8-byte header. The calls must come in order: setNumBlocks records the block counts used
 * in the header, beginGetPacket sizes a new buffer and writes the header, addPacket appends
 * packets in sequence, and finish stamps the final block number and exposes the bytes through
 * getRawData. Along the way the mutating methods set a valid flag and a completed flag, which the
 * caller reads afterwards.
 */
package jp.ne.jalraro.smt.dev.hitoetransmitter.sensor;

import android.util.Log;

import java.nio.ByteBuffer;

import jp.ne.jalraro.smt.dev.hitoetransmitter.blestack.BluetoothUtil;

/**
 * 保存データ管理クラス.
 * <p>
 * 保存データを 1 ブロック単位で管理する。
 *
 */
public class SavedDataBlockManager {
    
    private final static String TAG = "SavedDataBlockManager";
    
    // holds one block of Saved Data
    private ByteBuffer mBuffer;
    
    /**
     * Set by finish to the buffer's whole backing array, so any bytes never written stay zero;
     * null before the first finish.
     */
    private byte[] mRawData = null;
    
    public static final byte MODE_MEMORY_GET = 0x02;//起動モード（保存データ）
    
    public static final int HEADER_LENGTH = 8;//ヘッダ部データ長
    public static final int PACKET_LENGTH = 20;//パケット長 仮(20byte)

    private int mTotalBlocks = 0;//残ブロック数
    private int mSavedBlock = 0;//最新ブロック番号（0を含むので *注意*）
    private int mPacketsInBlock = 0;//１ブロック内のパケット数（先頭値は0始まりなので*注意*）
    
    private int mReceivedPackets = 0;// パケット数カウント
    private boolean mValid = false;
    /**
     * Starts true, so isCompleted reports true before any block has begun; beginGetPacket sets it
     * false.
     */
    private boolean mCompleted = true;
    

    /**
     * ブロック数をセットする.
     *  @param total : total blocks of saved data
     *  @param save : saved block number 
     */
    public synchronized void setNumBlocks(int total, int save) {
        Log.d(TAG, "setNumBlocks: " + total + " " + save);
        mTotalBlocks = total;
        mSavedBlock = save;
    }
    
    /**
     * パケット取得の開始をリセットする.(START)
     * @param packets : １ブロック内のパケット数の最大値（先頭値0なので1引いたのが正確）
     */
    public synchronized void beginGetPacket(int packets) {
        Log.d(TAG, "beginGetPacket: " + packets);
        
        mCompleted = false;
        mValid = true;
        mReceivedPackets = 0;
        mPacketsInBlock = packets;
        
        if(mBuffer != null){
            mBuffer.clear();
        }
        
        // The capacity holds the header plus full-size packets, for example packets = 3 gives 8 +
        // 3 * 20 = 68 bytes.
        mBuffer = ByteBuffer.allocate(HEADER_LENGTH + mPacketsInBlock * PACKET_LENGTH);
        Log.d(TAG, "realolcate buffer size: " + mBuffer.capacity());
        // The header goes in first so packets start at offset 8; it reads mTotalBlocks and
        // mSavedBlock, so setNumBlocks must be called before this.
        mBuffer.put(createHeader());
    }

    /**
     * パケットを追加する.
     *  @param packet : 1 packet of data
     */
    public synchronized void addPacket(byte[] packet) {
        // A packet needs at least its two-byte sequence number; a null or shorter one marks the
        // block invalid and stores nothing.
        if (packet == null || packet.length < 2) {
            Log.w(TAG, "invalid packet length");
            mValid = false;
            return;
        }
        // The sequence number is big-endian in bytes 0 and 1, for example 0x01, 0x02 gives 258.
        int number = (((packet[0]&0xff)<<8) | (packet[1]&0xff)) & 0xffff;
        //ブロック内の最後のパケット番号
        int lastPacketNumber = mPacketsInBlock - 1;
        Log.d(TAG, String.format("addPacket (%d/%d) %s", number, lastPacketNumber, packet));
        
        // Packets that arrive before beginGetPacket has created a buffer are dropped without
        // changing mValid.
        if (mBuffer == null) {
            Log.d(TAG, "not yet beginGetPacket");
            return;
        }
        
        // A packet larger than the space left is dropped and the block marked invalid, so put
        // never overflows the buffer.
        if (packet.length > mBuffer.remaining()) {
            Log.w(TAG, String.format("packet exceeds block buffer: %d, remaining %d",
                    packet.length, mBuffer.remaining()));
            mValid = false;
            return;
        }
        
        // Numbers must arrive as 0, 1, 2, and so on, matching the count stored so far; a gap or
        // repeat marks the block invalid, but the packet is still stored below.
        if (mReceivedPackets != number) {
            Log.w(TAG, String.format("invalid packet sequence, expect %d, recieve %d",
                    mReceivedPackets, number));
            mValid = false;
        }
        // Completion depends only on seeing the last number, mPacketsInBlock - 1; with 3 packets,
        // number 2 sets it, and any later packet clears it again.
        if (number == lastPacketNumber) {
            Log.d(TAG, "receive all packets in block");
            mCompleted = true;
        }
        else {
            mCompleted = false;
        }
        
        mBuffer.put(packet);//パケットを格納
        mReceivedPackets += 1;
    }

    /**
     * 保存データの終了を設定する.
     * @param saved : saved block data
     */
    public synchronized void finish(int saved) {
        Log.d(TAG, "finish: " + saved);
        
        if (mBuffer == null) {
            Log.d(TAG, "not yet beginGetPacket");
            return;
        }
        mSavedBlock = saved;
        
        // array() returns the entire backing array whatever the position and limit, so mRawData's
        // length equals the capacity allocated in beginGetPacket.
        mBuffer.flip();//バッファ再読み込み
        mRawData = mBuffer.array();//バッファデータをバイト配列に格納
        // mRawData shares this buffer's backing array until the next beginGetPacket allocates a
        // new one.
        mBuffer.clear();//バッファリセット
        // set block number
        mRawData[2] = (byte) (saved & 0xff);
        
        //期待されるデータ長
        int expectedLength = HEADER_LENGTH + mPacketsInBlock * PACKET_LENGTH;
        
        // Compares the array length with the size implied by the packet count; the number of
        // packets received is checked separately by the sequence tests in addPacket.
        if(mRawData.length != expectedLength){//不正解
            Log.d(TAG, String.format(
                    "invalid size packet buffer: %s, expect %d (= %d * %d + %d)",
                    mRawData.length, expectedLength, mPacketsInBlock, PACKET_LENGTH, HEADER_LENGTH));
            mValid = false;
        }

        Log.d(TAG, "block data: " + BluetoothUtil.asHex(mRawData));
    }

    public int getTotalBlocks() {
        return mTotalBlocks;
    }
    
    public int getSavedBlocks() {
        return mSavedBlock;
    }

    public int getPacketsInBlock() {
        return mPacketsInBlock;
    }

    public byte[] getRawData() {
        return mRawData;
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    public boolean isValid() {
        return mValid;
    }
    
    /**
     * There are no more blocks once the latest block number, set by setNumBlocks or finish, is 0.
     */
    public boolean isNoMoreBlocks() {
        // retrieved all blocks
        if (mSavedBlock == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Header layout: byte 0 is the mode 0x02, byte 1 the low byte of the total blocks, byte 2 the
     * low byte of the saved block, bytes 3 and 4 the packet count big-endian, and bytes 5 to 7
     * stay zero. Counts above 255 keep only their low byte in bytes 1 and 2, and finish later
     * overwrites byte 2.
     */
    private byte[] createHeader() {
        byte[] header = new byte[HEADER_LENGTH];

        header[0] = MODE_MEMORY_GET;//起動モード
        header[1] = (byte) (mTotalBlocks & 0xff);//残ブロック数
        header[2] = (byte) (mSavedBlock & 0xff);//最新ブロック
        // １ブロックパケット数を格納 2バイト取得
        header[3] = (byte) ((mPacketsInBlock >> 8) & 0xff);
        header[4] = (byte) (mPacketsInBlock & 0xff);
        return header;
    }
}
