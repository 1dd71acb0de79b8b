package jp.ne.jalraro.smt.dev.imagerecognition.data;

import java.util.List;

/**
 * CD用の画像認識結果詳細関連データを保持するクラス
 *
 */
public class ImageRecognitionCdDetailData implements ImageRecognitionDetailData {
    /** アイテム名 */
    private String itemName = null;
    /** 発売日 */
    private String releaseDate = null;
    /** 対象年齢 */
    private String ageRequirement = null;
    /** アーティスト */
    private List<String> artist = null;
    /** 作曲者 */
    private String composer = null;
    /** 指揮者 */
    private String conductor = null;
    /** レーベル */
    private String label = null;
    /** 販売元 */
    private String seller = null;
    /** 形式 */
    private List<String> format = null;
    /** 曲数 */
    private String songs = null;
    /** 時間 */
    private String time = null;
    /** ディスク数 */
    private String discs = null;
    /** JAN・EAN・UPCコード13桁 */
    private String ean13 = null;
    /** JAN・EAN・UPCコード8桁 */
    private String ean8 = null;
    /** SPARSコード */
    private String sparsCode = null;

    /**
     * アイテム名を取得する。
     * @return アイテム名
     */
    public String getItemName() {
        // Setters are package-private, so outside this package the object is read-only. It is
        // filled only from ImageRecognitionDetailWorkData, and any field absent from the response
        // stays null.
        return itemName;
    }
    /**
     * アイテム名を設定する。
     * @param itemName アイテム名
     */
    void setItemName(String itemName) {
        this.itemName = itemName;
    }
    /**
     * 発売日を取得する。
     * @return 発売日
     */
    public String getReleaseDate() {
        return releaseDate;
    }
    /**
     * 発売日を設定する。
     * @param releaseDate 発売日
     */
    void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
    /**
     * 対象年齢を取得する。
     * @return 対象年齢
     */
    public String getAgeRequirement() {
        return ageRequirement;
    }
    /**
     * 対象年齢を設定する。
     * @param ageRequirement 対象年齢
     */
    void setAgeRequirement(String ageRequirement) {
        this.ageRequirement = ageRequirement;
    }
    /**
     * アーティストを取得する。
     * @return アーティスト
     */
    public List<String> getArtist() {
        // The same list object as in the work data, not a copy. Changing it also changes what the
        // work data returns.
        return artist;
    }
    /**
     * アーティストを設定する。
     * @param artist アーティスト
     */
    void setArtist(List<String> artist) {
        this.artist = artist;
    }
    /**
     * 作曲者を取得する。
     * @return 作曲者
     */
    public String getComposer() {
        return composer;
    }
    /**
     * 作曲者を設定する。
     * @param composer 作曲者
     */
    void setComposer(String composer) {
        this.composer = composer;
    }
    /**
     * 指揮者を取得する。
     * @return 指揮者
     */
    public String getConductor() {
        return conductor;
    }
    /**
     * 指揮者を設定する。
     * @param conductor 指揮者
     */
    void setConductor(String conductor) {
        this.conductor = conductor;
    }
    /**
     * レーベルを取得する。
     * @return レーベル
     */
    public String getLabel() {
        return label;
    }
    /**
     * レーベルを設定する。
     * @param label レーベル
     */
    void setLabel(String label) {
        this.label = label;
    }
    /**
     * 販売元を取得する。
     * @return 販売元
     */
    public String getSeller() {
        return seller;
    }
    /**
     * 販売元を設定する。
     * @param seller 販売元
     */
    void setSeller(String seller) {
        this.seller = seller;
    }
    /**
     * 形式を取得する。
     * @return 形式
     */
    public List<String> getFormat() {
        // Shared by reference with the work data, and with any DVD view built from that same work
        // data.
        return format;
    }
    /**
     * 形式を設定する。
     * @param format 形式
     */
    void setFormat(List<String> format) {
        this.format = format;
    }
    /**
     * 曲数を取得する。
     * @return 曲数
     */
    public String getSongs() {
        // The song count stays as the response text and is never converted to a number.
        return songs;
    }
    /**
     * 曲数を設定する。
     * @param songs 曲数
     */
    void setSongs(String songs) {
        this.songs = songs;
    }
    /**
     * 時間を取得する。
     * @return 時間
     */
    public String getTime() {
        // Kept as the response text. No unit or time format is parsed or checked.
        return time;
    }
    /**
     * 時間を設定する。
     * @param time 時間
     */
    void setTime(String time) {
        this.time = time;
    }
    /**
     * ディスク数を取得する。
     * @return ディスク数
     */
    public String getDiscs() {
        // Text, not a number. The same value also feeds the DVD view's disc count.
        return discs;
    }
    /**
     * ディスク数を設定する。
     * @param discs ディスク数
     */
    void setDiscs(String discs) {
        this.discs = discs;
    }
    /**
     * JAN・EAN・UPCコード13桁を取得する。
     * @return JAN・EAN・UPCコード13桁
     */
    public String getEan13() {
        // Kept as a string, so leading zeros in the code survive. Nothing checks that it has 13
        // digits.
        return ean13;
    }
    /**
     * JAN・EAN・UPCコード13桁を設定する。
     * @param ean13 JAN・EAN・UPCコード13桁
     */
    void setEan13(String ean13) {
        this.ean13 = ean13;
    }
    /**
     * JAN・EAN・UPCコード8桁を取得する。
     * @return JAN・EAN・UPCコード8桁
     */
    public String getEan8() {
        // Kept as a string, so leading zeros in the code survive. Nothing checks that it has 8
        // digits.
        return ean8;
    }
    /**
     * JAN・EAN・UPCコード8桁を設定する。
     * @param ean8 JAN・EAN・UPCコード8桁
     */
    void setEan8(String ean8) {
        this.ean8 = ean8;
    }
    /**
     * SPARSコードを取得する。
     * @return SPARSコード
     */
    public String getSparsCode() {
        // Stored as given, with no validation. Only the CD view carries this field.
        return sparsCode;
    }
    /**
     * SPARSコードを設定する。
     * @param sparsCode SPARSコード
     */
    void setSparsCode(String sparsCode) {
        this.sparsCode = sparsCode;
    }
}
