package jp.ne.jalraro.smt.dev.imagerecognition.data;

/**
 * 画像認識結果の候補の関連コンテンツを保持するクラス
 *
 */
public class ImageRecognitionRelatedContentData {
    /** タイトル */
    private String title = null;
    /** URL */
    private String url = null;

    /**
     * タイトルを取得する。
     * @return タイトル
     */
    public String getTitle() {
        return title;
    }
    /**
     * タイトルを設定する。
     * @param title タイトル
     */
    void setTitle(String title) {
        this.title = title;
    }

    /**
     * URLを取得する。
     * @return URL
     */
    public String getUrl() {
        return url;
    }
    /**
     * URLを設定する。
     * @param url URL
     */
    void setUrl(String url) {
        this.url = url;
    }
}
