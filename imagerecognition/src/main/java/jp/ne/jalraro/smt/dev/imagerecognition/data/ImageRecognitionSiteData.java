package jp.ne.jalraro.smt.dev.imagerecognition.data;

/**
 * 画像認識結果の候補の販売サイトを保持するクラス
 *
 */
public class ImageRecognitionSiteData {
    /** サイト名 */
    private String name = null;
    /** URL */
    private String url = null;

    /**
     * サイト名を取得する。
     * @return サイト名
     */
    public String getName() {
        return name;
    }
    /**
     * サイト名を設定する。
     * @param name サイト名
     */
    void setName(String name) {
        this.name = name;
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
