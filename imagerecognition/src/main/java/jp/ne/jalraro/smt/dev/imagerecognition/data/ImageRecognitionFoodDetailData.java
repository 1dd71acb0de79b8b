package jp.ne.jalraro.smt.dev.imagerecognition.data;

import java.util.List;

/**
 * 食品情報を保持するクラス.
 */
public class ImageRecognitionFoodDetailData implements ImageRecognitionDetailData {

    // 商品名称
    private String itemName = null;
    // 発売日
    private String releaseDate = null;
    // 年齢制限
    private String ageRequirement = null;
    // メーカー
    private String maker = null;
    // 販売元
    private String seller = null;
    // ブランド名
    private String brand = null;
    // 寸法
    private String dimension = null;
    // 重量
    private String weight = null;
    // 対応数
    private String quantity = null;
    // 保存方法
    private String preservation = null;
    // 生産地
    private List<String> producingArea = null;
    // EAN13
    private String ean13 = null;
    // EAN8
    private String ean8 = null;

    /**
     * 商品名称を取得する.
     *
     * @return 商品名称
     */
    public String getItemName() {
        // Every field starts as null and stays null until its setter runs, so each getter in this
        // class can return null. Setters are package-private, so only code in this package can
        // fill in an instance.
        return this.itemName;
    }

    /**
     * 商品名称を設定する.
     *
     * @param itemName 商品名称
     */
    void setItemName(final String itemName) {
        // Stores the value as given, with no trimming or empty-string check; null is accepted and
        // clears the field.
        this.itemName = itemName;
    }

    /**
     * 発売日を取得する.
     *
     * @return 発売日
     */
    public String getReleaseDate() {
        return this.releaseDate;
    }

    /**
     * 発売日を設定する.
     *
     * @param releaseDate 発売日
     */
    void setReleaseDate(final String releaseDate) {
        // Release date is kept as a plain String, so no date parsing or format check happens here.
        this.releaseDate = releaseDate;
    }

    /**
     * 年齢制限を取得する.
     *
     * @return 年齢制限
     */
    public String getAgeRequirement() {
        return this.ageRequirement;
    }

    /**
     * 年齢制限を設定する.
     *
     * @param ageRequirement 年齢制限
     */
    void setAgeRequirement(final String ageRequirement) {
        this.ageRequirement = ageRequirement;
    }

    /**
     * メーカーを取得する.
     *
     * @return メーカー
     */
    public String getMaker() {
        return this.maker;
    }

    /**
     * メーカーを設定する.
     *
     * @param maker メーカー
     */
    void setMaker(final String maker) {
        this.maker = maker;
    }

    /**
     * 販売元を取得する.
     *
     * @return 販売元
     */
    public String getSeller() {
        return this.seller;
    }

    /**
     * 販売元を設定する.
     *
     * @param seller 販売元
     */
    void setSeller(final String seller) {
        this.seller = seller;
    }

    /**
     * ブランド名を取得する.
     *
     * @return ブランド名
     */
    public String getBrand() {
        return this.brand;
    }

    /**
     * ブランド名を設定する.
     *
     * @param brand ブランド名
     */
    void setBrand(final String brand) {
        this.brand = brand;
    }

    /**
     * 寸法を取得する.
     *
     * @return 寸法
     */
    public String getDimension() {
        return this.dimension;
    }

    /**
     * 寸法を設定する.
     *
     * @param dimension 寸法
     */
    void setDimension(final String dimension) {
        this.dimension = dimension;
    }

    /**
     * 重量を取得する.
     *
     * @return 重量
     */
    public String getWeight() {
        return this.weight;
    }

    /**
     * 重量を設定する.
     *
     * @param weight 重量
     */
    void setWeight(final String weight) {
        this.weight = weight;
    }

    /**
     * 対応数を取得する.
     *
     * @return 対応数
     */
    public String getQuantity() {
        // Quantity is kept as a String like the other fields, so no numeric parsing or range check
        // happens here.
        return this.quantity;
    }

    /**
     * 対応数を設定する.
     *
     * @param quantity 対応数
     */
    void setQuantity(final String quantity) {
        this.quantity = quantity;
    }

    /**
     * 保存方法を取得する.
     *
     * @return 保存方法
     */
    public String getPreservation() {
        return this.preservation;
    }

    /**
     * 保存方法を設定する.
     *
     * @param preservation 保存方法
     */
    void setPreservation(final String preservation) {
        this.preservation = preservation;
    }

    /**
     * 生産地を取得する.
     *
     * @return 生産地
     */
    public List<String> getProducingArea() {
        // Returns the stored list itself, not a copy, so changes a caller makes to it also change
        // this object. Null if never set.
        return this.producingArea;
    }

    /**
     * 生産地を設定する.
     *
     * @param producingArea 生産地
     */
    void setProducingArea(final List<String> producingArea) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getProducingArea.
        this.producingArea = producingArea;
    }

    /**
     * EAN13を取得する.
     *
     * @return EAN13
     */
    public String getEan13() {
        return this.ean13;
    }

    /**
     * EAN13を設定する.
     *
     * @param ean13 EAN13
     */
    void setEan13(final String ean13) {
        // Stored as given, with no length or check-digit validation. ean13 and ean8 are
        // independent fields, and nothing here requires only one of them to be set.
        this.ean13 = ean13;
    }

    /**
     * EAN8を取得する.
     *
     * @return EAN8
     */
    public String getEan8() {
        return this.ean8;
    }

    /**
     * EAN8を設定する.
     *
     * @param ean8 EAN8
     */
    void setEan8(final String ean8) {
        this.ean8 = ean8;
    }
}
