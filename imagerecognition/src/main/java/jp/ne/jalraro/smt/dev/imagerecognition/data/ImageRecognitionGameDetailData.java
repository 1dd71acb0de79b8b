package jp.ne.jalraro.smt.dev.imagerecognition.data;

/**
 * ゲーム情報を保持するクラス.
 */
public class ImageRecognitionGameDetailData implements ImageRecognitionDetailData {

    // 商品名称
    private String itemName = null;
    // 発売日
    private String releaseDate = null;
    // 年齢制限
    private String ageRequirement = null;
    // プラットホーム
    private String platform = null;
    // CEROレーティング
    private String ceroRating = null;
    // メーカー
    private String maker = null;
    // 販売元
    private String seller = null;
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
        // Fields stay null until set, so callers must expect null from every getter. Setters are
        // package-private, so only this package builds instances.
        return this.itemName;
    }

    /**
     * 商品名称を設定する.
     *
     * @param itemName 商品名称
     */
    void setItemName(final String itemName) {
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
        this.releaseDate = releaseDate;
    }

    /**
     * 年齢制限を取得する.
     *
     * @return 年齢制限
     */
    public String getAgeRequirement() {
        // Age requirement is a free String, separate from ceroRating; nothing here keeps the two
        // consistent.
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
     * プラットホームを取得する.
     *
     * @return プラットホーム
     */
    public String getPlatform() {
        return this.platform;
    }

    /**
     * プラットホームを設定する.
     *
     * @param platform プラットホーム
     */
    void setPlatform(final String platform) {
        this.platform = platform;
    }

    /**
     * CEROレーティングを取得する.
     *
     * @return CEROレーティング
     */
    public String getCeroRating() {
        return this.ceroRating;
    }

    /**
     * CEROレーティングを設定する.
     *
     * @param ceroRating  CEROレーティング
     */
    void setCeroRating(final String ceroRating) {
        // The rating is stored as a plain String, with no check against any fixed set of rating
        // values.
        this.ceroRating = ceroRating;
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
        // Stored as given, with no length or check-digit validation. Both EAN fields may be set
        // together or left null.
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
