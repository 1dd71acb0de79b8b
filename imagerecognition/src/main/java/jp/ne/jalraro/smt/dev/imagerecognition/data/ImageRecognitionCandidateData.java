/*
 * Holds one candidate from a recognition result, filled by a JSON mapper through package-private
 * setters. The annotated setters bind the keys "detail", "sites" and "relatedContents"; "detail"
 * goes into the combined work object, not the typed detail. detailData stays null until convert
 * copies in the view for the candidate's category, so callers read it only after that step.
 */
package jp.ne.jalraro.smt.dev.imagerecognition.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 画像認識結果に含まれる候補データを保持するクラス
 *
 */
public class ImageRecognitionCandidateData {
    /** 類似度 */
    private double score = -1;
    /** アイテムID */
    private String itemId = null;
    /** 対象カテゴリ */
    private String category = null;
    /** 画像URL */
    private String imageUrl = null;
    /** 詳細情報 */
    private ImageRecognitionDetailData detailData = null;
    /**
     * Filled from the response's "detail" key; convert builds detailData from it, and both remain
     * set afterwards.
     */
    private ImageRecognitionDetailWorkData detailWorkData = null;
    /** サイト */
    private List<ImageRecognitionSiteData> siteDataList = null;
    /** 関連コンテンツ */
    private List<ImageRecognitionRelatedContentData> relatedContentDataList = null;

    /**
     * 類似度を取得する。
     * @return 類似度
     */
    public double getScore() {
        // Stays -1 when no score has been set.
        return score;
    }
    /**
     * 類似度を設定する。
     * @param score 類似度
     */
    void setScore(double score) {
        this.score = score;
    }
    /**
     * アイテムIDを取得する。
     * @return アイテムID
     */
    public String getItemId() {
        return itemId;
    }
    /**
     * アイテムIDを設定する。
     * @param itemId アイテムID
     */
    void setItemId(String itemId) {
        this.itemId = itemId;
    }
    /**
     * 対象カテゴリを取得する。
     * @return 対象カテゴリ
     */
    public String getCategory() {
        return category;
    }
    /**
     * 対象カテゴリを設定する。
     * @param category 対象カテゴリ
     */
    void setCategory(String category) {
        this.category = category;
    }
    /**
     * 画像URLを取得する。
     * @return 画像URL
     */
    public String getImageUrl() {
        return imageUrl;
    }
    /**
     * 画像URLを設定する。
     * @param imageUrl 画像URL
     */
    void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    /**
     * 詳細情報を取得する。
     * @return 詳細情報
     */
    public ImageRecognitionDetailData getDetailData() {
        // Null until convert has run for a matching category; the declared type is the interface,
        // so a caller casts by category, for example "book" gives ImageRecognitionBookDetailData.
        return detailData;
    }
    /**
     * 詳細情報を設定する。
     * @param detailData 詳細情報
     */
    void setDetailData(ImageRecognitionDetailData detailData) {
        // Package-private so only code in this package, such as convert, can assign the typed
        // detail.
        this.detailData = detailData;
    }
    /**
     * 詳細情報(重複)を取得する。
     * @return 詳細情報(重複)
     */
    public ImageRecognitionDetailWorkData getDetailWorkData() {
        return detailWorkData;
    }
    /**
     * Binds the JSON key "detail" to the work object, since the response's detail fields for every
     * category land in that one class.
     */
    @JsonProperty("detail")
    void setDetailWorkData(ImageRecognitionDetailWorkData detailWorkData) {
        this.detailWorkData = detailWorkData;
    }
    /**
     * サイトの一覧データを取得する。
     * @return サイトの一覧データ
     */
    public List<ImageRecognitionSiteData> getSiteDataList() {
        return siteDataList;
    }
    /**
     * Binds the JSON key "sites" to this list.
     */
    @JsonProperty("sites")
    void setSiteDataList(List<ImageRecognitionSiteData> siteDataList) {
        this.siteDataList = siteDataList;
    }
    /**
     * 関連コンテンツの一覧データを取得する。
     * @return 関連コンテンツの一覧データ
     */
    public List<ImageRecognitionRelatedContentData> getRelatedContentDataList() {
        return relatedContentDataList;
    }
    /**
     * Binds the JSON key "relatedContents" to this list.
     */
    @JsonProperty("relatedContents")
    void setRelatedContentDataList(List<ImageRecognitionRelatedContentData> relatedContentDataList) {
        this.relatedContentDataList = relatedContentDataList;
    }
}
