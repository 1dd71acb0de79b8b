package jp.ne.jalraro.smt.dev.imagerecognition.data;

import java.util.List;

/**
 * 画像認識結果詳細関連データを保持しているが、重複しているクラス
 *
 * SDK内部でのみの使用想定。
 */
public class ImageRecognitionDetailWorkData {
    // ****************************共通項目*******************************/
    /** アイテム名 */
    private String itemName = null;
    /** 発売日 */
    private String releaseDate = null;
    /** 対象年齢 */
    private String ageRequirement = null;

    // ****************************本情報*******************************/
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

    // ****************************CD情報*******************************/
    /** アーティスト */
    private List<String> artist = null;
    /** 作曲者 */
    private String composer = null;
    /** 指揮者 */
    private String conductor = null;
    /** レーベル */
    private String label = null;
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

    // ****************************DVD情報*******************************/
    /** 出演 */
    private List<String> actor = null;
    /** 監督 */
    private List<String> director = null;
    /** 製作 */
    private String maker = null;
    /** キャプション言語 */
    private String captionLang = null;
    /** リージョンコード */
    private String regionCode = null;
    /** 上映時間 */
    private String runningTime = null;

    // ****************************ゲーム情報*******************************/
    /** プラットフォーム */
    private String platform = null;
    /** CERO審査 */
    private String ceroRating = null;

    // ****************************ソフトウェア情報*******************************/
    /** メディア */
    private String media = null;
    /** システム要件 */
    private String systemRequirements = null;

    // ****************************食品情報*******************************/
    /** ブランド */
    private String brand = null;
    /** 寸法 */
    private String dimension = null;
    /** 重さ */
    private String weight = null;
    /** 容量 */
    private String quantity = null;
    /** 保存方法 */
    private String preservation = null;
    /** 原産地 */
    private List<String> producingArea = null;

    /**
     * アイテム名を取得する。
     * @return アイテム名
     */
    public String getItemName() {
        // The union of all category fields, filled from the response's "detail" key. The section
        // headers show where each field is declared, but several are read by more than one view.
        // seller, maker, lang, format, discs, ean13 and ean8 each reach more than one category, so
        // renaming or removing one affects every view that copies it.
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
        // Declared under the book section, but every category view copies it.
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
        // Used by both the book view and the DVD view.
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
     * アーティストを取得する。
     * @return アーティスト
     */
    public List<String> getArtist() {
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
        // Used by the CD view only.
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
     * 形式を取得する。
     * @return 形式
     */
    public List<String> getFormat() {
        // Declared under CD, but the DVD view copies it too.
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
        // Declared under CD, but the DVD view copies it too.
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
        // Copied into every view except the book view. Books carry isbn10 and isbn13 instead.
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
    /**
     * SPARSコードを取得する。
     * @return SPARSコード
     */
    public String getSparsCode() {
        return sparsCode;
    }
    /**
     * SPARSコードを設定する。
     * @param sparsCode SPARSコード
     */
    void setSparsCode(String sparsCode) {
        this.sparsCode = sparsCode;
    }
    /**
     * 出演を取得する。
     * @return 出演
     */
    public List<String> getActor() {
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
        // Declared under DVD, but the game, software and food views copy it as well.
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
     * プラットフォームを取得する。
     * @return プラットフォーム
     */
    public String getPlatform() {
        // Declared under game, but the software view copies it too.
        return platform;
    }
    /**
     * プラットフォームを設定する。
     * @param platform プラットフォーム
     */
    void setPlatform(String platform) {
        this.platform = platform;
    }
    /**
     * CERO審査を取得する。
     * @return CERO審査
     */
    public String getCeroRating() {
        return ceroRating;
    }
    /**
     * CERO審査を設定する。
     * @param ceroRating CERO審査
     */
    void setCeroRating(String ceroRating) {
        this.ceroRating = ceroRating;
    }
    /**
     * メディアを取得する。
     * @return メディア
     */
    public String getMedia() {
        return media;
    }
    /**
     * メディアを設定する。
     * @param media メディア
     */
    void setMedia(String media) {
        this.media = media;
    }
    /**
     * システム要件を取得する。
     * @return システム要件
     */
    public String getSystemRequirements() {
        return systemRequirements;
    }
    /**
     * システム要件を設定する。
     * @param systemRequirements システム要件
     */
    void setSystemRequirements(String systemRequirements) {
        this.systemRequirements = systemRequirements;
    }
    /**
     * ブランドを取得する。
     * @return ブランド
     */
    public String getBrand() {
        return brand;
    }
    /**
     * ブランドを設定する。
     * @param brand ブランド
     */
    void setBrand(String brand) {
        this.brand = brand;
    }
    /**
     * 寸法を取得する。
     * @return 寸法
     */
    public String getDimension() {
        return dimension;
    }
    /**
     * 寸法を設定する。
     * @param dimension 寸法
     */
    void setDimension(String dimension) {
        this.dimension = dimension;
    }
    /**
     * 重さを取得する。
     * @return 重さ
     */
    public String getWeight() {
        return weight;
    }
    /**
     * 重さを設定する。
     * @param weight 重さ
     */
    void setWeight(String weight) {
        this.weight = weight;
    }
    /**
     * 容量を取得する。
     * @return 容量
     */
    public String getQuantity() {
        return quantity;
    }
    /**
     * 容量を設定する。
     * @param quantity 容量
     */
    void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    /**
     * 保存方法を取得する。
     * @return 保存方法
     */
    public String getPreservation() {
        return preservation;
    }
    /**
     * 保存方法を設定する。
     * @param preservation 保存方法
     */
    void setPreservation(String preservation) {
        this.preservation = preservation;
    }
    /**
     * 原産地を取得する。
     * @return 原産地
     */
    public List<String> getProducingArea() {
        return producingArea;
    }
    /**
     * 原産地を設定する。
     * @param producingArea 原産地
     */
    void setProducingArea(List<String> producingArea) {
        this.producingArea = producingArea;
    }

    /**
     * 本用詳細情報を取得する。
     * @return 本用詳細情報
     */
    public ImageRecognitionBookDetailData getImageRecognitionBookDetailData() {
        // Every call builds a new object. Strings and lists are passed by reference, so the
        // returned object shares its lists with this one. Fields for other categories are left
        // out.
        ImageRecognitionBookDetailData data = new ImageRecognitionBookDetailData();
        data.setItemName(this.itemName);
        data.setReleaseDate(this.releaseDate);
        data.setAgeRequirement(this.ageRequirement);
        // author and translator lists are shared, not copied. Changing them through the book view
        // also changes this object.
        data.setAuthor(this.author);
        data.setTranslator(this.translator);
        data.setPublisher(this.publisher);
        data.setSeller(this.seller);
        data.setType(this.type);
        data.setPages(this.pages);
        data.setIsbn10(this.isbn10);
        data.setIsbn13(this.isbn13);
        data.setLang(this.lang);

        return data;
    }

    /**
     * CD用詳細情報を取得する。
     * @return CD用詳細情報
     */
    public ImageRecognitionCdDetailData getImageRecognitionCdDetailData() {
        // Builds a new CD view on each call. artist and format are the same list objects held
        // here.
        ImageRecognitionCdDetailData data = new ImageRecognitionCdDetailData();
        data.setItemName(this.itemName);
        data.setReleaseDate(this.releaseDate);
        data.setAgeRequirement(this.ageRequirement);
        data.setArtist(this.artist);
        data.setComposer(this.composer);
        data.setConductor(this.conductor);
        data.setLabel(this.label);
        // seller comes from the book section of this class but is valid for CDs as well.
        data.setSeller(this.seller);
        data.setFormat(this.format);
        data.setSongs(this.songs);
        data.setTime(this.time);
        data.setDiscs(this.discs);
        data.setEan13(this.ean13);
        data.setEan8(this.ean8);
        data.setSparsCode(this.sparsCode);

        return data;
    }

    /**
     * DVD用詳細情報を取得する。
     * @return DVD用詳細情報
     */
    public ImageRecognitionDvdDetailData getImageRecognitionDvdDetailData() {
        // Draws on fields from several sections: lang from book, format and discs from CD, and
        // maker, actor and director from DVD.
        ImageRecognitionDvdDetailData data = new ImageRecognitionDvdDetailData();
        data.setItemName(this.itemName);
        data.setReleaseDate(this.releaseDate);
        data.setAgeRequirement(this.ageRequirement);
        data.setActor(this.actor);
        data.setDirector(this.director);
        data.setMaker(this.maker);
        data.setSeller(this.seller);
        // The same format list object that the CD view receives, so the two views share it.
        data.setFormat(this.format);
        data.setLang(this.lang);
        data.setCaptionLang(this.captionLang);
        data.setRegionCode(this.regionCode);
        data.setRunningTime(this.runningTime);
        data.setDiscs(this.discs);
        data.setEan13(this.ean13);
        data.setEan8(this.ean8);

        return data;
    }

    /**
     * ゲーム用詳細情報を取得する。
     * @return ゲーム用詳細情報
     */
    public ImageRecognitionGameDetailData getImageRecognitionGameDetailData() {
        // Builds a new game view on each call. platform and maker are shared with other views,
        // while ceroRating is used only here.
        ImageRecognitionGameDetailData data = new ImageRecognitionGameDetailData();
        data.setItemName(this.itemName);
        data.setReleaseDate(this.releaseDate);
        data.setAgeRequirement(this.ageRequirement);
        data.setPlatform(this.platform);
        data.setCeroRating(this.ceroRating);
        data.setMaker(this.maker);
        data.setSeller(this.seller);
        data.setEan13(this.ean13);
        data.setEan8(this.ean8);

        return data;
    }

    /**
     * ソフトウェア用詳細情報を取得する。
     * @return ソフトウェア用詳細情報
     */
    public ImageRecognitionSoftwareDetailData getImageRecognitionSoftwareDetailData() {
        // platform, declared under game, is copied here too. media and systemRequirements are used
        // only by this view.
        ImageRecognitionSoftwareDetailData data = new ImageRecognitionSoftwareDetailData();
        data.setItemName(this.itemName);
        data.setReleaseDate(this.releaseDate);
        data.setAgeRequirement(this.ageRequirement);
        data.setPlatform(this.platform);
        data.setMedia(this.media);
        data.setSystemRequirements(this.systemRequirements);
        data.setMaker(this.maker);
        data.setSeller(this.seller);
        data.setEan13(this.ean13);
        data.setEan8(this.ean8);

        return data;
    }

    /**
     * 食品用詳細情報を取得する。
     * @return 食品用詳細情報
     */
    public ImageRecognitionFoodDetailData getImageRecognitionFoodDetailData() {
        // releaseDate and ageRequirement are copied for food as for every other category. Fields
        // the response omits stay null.
        ImageRecognitionFoodDetailData data = new ImageRecognitionFoodDetailData();
        data.setItemName(this.itemName);
        data.setReleaseDate(this.releaseDate);
        data.setAgeRequirement(this.ageRequirement);
        data.setMaker(this.maker);
        data.setSeller(this.seller);
        data.setBrand(this.brand);
        data.setDimension(this.dimension);
        data.setWeight(this.weight);
        data.setQuantity(this.quantity);
        data.setPreservation(this.preservation);
        // producingArea is the same list object held here, not a copy.
        data.setProducingArea(this.producingArea);
        data.setEan13(this.ean13);
        data.setEan8(this.ean8);

        return data;
    }
}
