package jp.ne.jalraro.smt.dev.imagerecognition.data;

import java.util.List;

/**
 * 本用の画像認識結果詳細関連データを保持するクラス
 *
 */
public class ImageRecognitionBookDetailData implements ImageRecognitionDetailData {
    /** アイテム名 */
    private String itemName = null;
    /** 発売日 */
    private String releaseDate = null;
    /** 対象年齢 */
    private String ageRequirement = null;
    /** 著者 */
    private List<String> author = null;
    /** 翻訳 */
    private List<String> translator = null;
    /** 発行元 */
    private String publisher = null;
    /** 販売元  */
    private String seller = null;
    /** 種別 */
    private String type = null;
    /** ページ数 */
    private String pages = null;
    /** ISBN10 */
    private String isbn10 = null;
    /** ISBN13 */
    private String isbn13 = null;
    /** 言語 */
    private String lang = null;

    /**
     * アイテム名を取得する。
     * @return アイテム名
     */
    public String getItemName() {
        // Getters are public and setters package-private, so code outside this package can only
        // read. Instances are filled by ImageRecognitionDetailWorkData, and a field the response
        // omits stays null.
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
     * 著者を取得する。
     * @return 著者
     */
    public List<String> getAuthor() {
        // Returns the same list object that was set, which is also the one held by the work data
        // it came from. A change through either is seen by both.
        return author;
    }
    /** 著者を設定する。
     * @param author 著者
     */
    void setAuthor(List<String> author) {
        this.author = author;
    }
    /**
     * 翻訳を取得する。
     * @return 翻訳
     */
    public List<String> getTranslator() {
        return translator;
    }
    /**
     * 翻訳を設定する。
     * @param translator 翻訳
     */
    void setTranslator(List<String> translator) {
        this.translator = translator;
    }
    /**
     * 発行元を取得する。
     * @return 発行元
     */
    public String getPublisher() {
        return publisher;
    }
    /**
     * 発行元を設定する。
     * @param publisher 発行元
     */
    void setPublisher(String publisher) {
        this.publisher = publisher;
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
     * 種別を取得する。
     * @return 種別
     */
    public String getType() {
        return type;
    }
    /**
     * 種別を設定する。
     * @param type 種別
     */
    void setType(String type) {
        this.type = type;
    }
    /**
     * ページ数を取得する。
     * @return ページ数
     */
    public String getPages() {
        // The page count is kept as the response text. It is never parsed, so no number format is
        // checked.
        return pages;
    }
    /**
     * ページ数を設定する。
     * @param pages ページ数
     */
    void setPages(String pages) {
        this.pages = pages;
    }
    /**
     * ISBN10を取得する。
     * @return ISBN10
     */
    public String getIsbn10() {
        // ISBN10 and ISBN13 are stored separately. Nothing here checks their length or that they
        // agree.
        return isbn10;
    }
    /**
     * ISBN10を設定する。
     * @param isbn10 ISBN10
     */
    void setIsbn10(String isbn10) {
        this.isbn10 = isbn10;
    }
    /**
     * ISBN13を取得する。
     * @return ISBN13
     */
    public String getIsbn13() {
        return isbn13;
    }
    /**
     * ISBN13を設定する。
     * @param isbn13 ISBN13
     */
    void setIsbn13(String isbn13) {
        this.isbn13 = isbn13;
    }
    /**
     * 言語を取得する。
     * @return 言語
     */
    public String getLang() {
        return lang;
    }
    /**
     * 言語を設定する。
     * @param lang 言語
     */
    void setLang(String lang) {
        this.lang = lang;
    }
}
