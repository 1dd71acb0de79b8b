package jp.ne.jalraro.smt.dev.imagerecognition.data;

import java.util.List;

/**
 * DVD用の画像認識結果詳細関連データを保持するクラス
 *
 */
public class ImageRecognitionDvdDetailData implements ImageRecognitionDetailData {
    /** アイテム名 */
    private String itemName = null;
    /** 発売日 */
    private String releaseDate = null;
    /** 対象年齢 */
    private String ageRequirement = null;
    /** 出演 */
    private List<String> actor = null;
    /** 監督 */
    private List<String> director = null;
    /** 製作 */
    private String maker = null;
    /** 販売元 */
    private String seller = null;
    /** 形式 */
    private List<String> format = null;
    /** 言語 */
    private String lang = null;
    /** キャプション言語 */
    private String captionLang = null;
    /** リージョンコード */
    private String regionCode = null;
    /** 上映時間 */
    private String runningTime = null;
    /** ディスク数 */
    private String discs = null;
    /** JAN・EAN・UPCコード13桁 */
    private String ean13 = null;
    /** JAN・EAN・UPCコード8桁 */
    private String ean8 = null;

    /**
     * アイテム名を取得する。
     * @return アイテム名
     */
    public String getItemName() {
        // Setters are package-private, so only ImageRecognitionDetailWorkData fills this object,
        // and outside the package it is read-only. A field the response omits stays null.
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
     * 出演を取得する。
     * @return 出演
     */
    public List<String> getActor() {
        // The actor list is the one held by the work data, so a change to it is seen there too.
        return actor;
    }
    /**
     * 出演を設定する。
     * @param actor 出演
     */
    void setActor(List<String> actor) {
        this.actor = actor;
    }
    /**
     * 監督を取得する。
     * @return 監督
     */
    public List<String> getDirector() {
        // The director list is shared by reference with the work data, as actor is.
        return director;
    }
    /**
     * 監督を設定する。
     * @param director 監督
     */
    void setDirector(List<String> director) {
        this.director = director;
    }
    /**
     * 製作を取得する。
     * @return 製作
     */
    public String getMaker() {
        // Taken from the same work data field that the game, software and food views read.
        return maker;
    }
    /**
     * 製作を設定する。
     * @param maker 製作
     */
    void setMaker(String maker) {
        this.maker = maker;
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
        // Shared by reference with the work data. A CD view built from the same work data holds
        // this same list.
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
     * 言語を取得する。
     * @return 言語
     */
    public String getLang() {
        // Language of the content, copied from the book section's lang. Caption language is held
        // separately below.
        return lang;
    }
    /**
     * 言語を設定する。
     * @param lang 言語
     */
    void setLang(String lang) {
        this.lang = lang;
    }
    /**
     * キャプション言語を取得する。
     * @return キャプション言語
     */
    public String getCaptionLang() {
        return captionLang;
    }
    /**
     * キャプション言語を設定する。
     * @param captionLang キャプション言語
     */
    void setCaptionLang(String captionLang) {
        this.captionLang = captionLang;
    }
    /**
     * リージョンコードを取得する。
     * @return リージョンコード
     */
    public String getRegionCode() {
        // Kept as the response text. No region value is parsed or limited to a set.
        return regionCode;
    }
    /**
     * リージョンコードを設定する。
     * @param regionCode リージョンコード
     */
    void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
    /**
     * 上映時間を取得する。
     * @return 上映時間
     */
    public String getRunningTime() {
        // Kept as the response text and never parsed, so no unit is assumed.
        return runningTime;
    }
    /**
     * 上映時間を設定する。
     * @param runningTime 上映時間
     */
    void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }
    /**
     * ディスク数を取得する。
     * @return ディスク数
     */
    public String getDiscs() {
        // A string, copied from the same field that gives the CD view its disc count.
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
        // Kept as a string so leading zeros survive. Nothing checks its length.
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
        return ean8;
    }
    /**
     * JAN・EAN・UPCコード8桁を設定する。
     * @param ean8 JAN・EAN・UPCコード8桁
     */
    void setEan8(String ean8) {
        this.ean8 = ean8;
    }
}
