/*
 * Lists the recognition categories; each constant carries a fixed lowercase string, and toString
 * returns that string so it can be compared directly with the category text found in recognition
 * results.
 */
package jp.ne.jalraro.smt.dev.imagerecognition.constants;

/**
 * 認識タイプのEnum
 *
 *
 */
public enum Recog {
    /**
     * 画像認識する対象カテゴリが不明な場合
     */
    ALL("product-all"),

    /**
     * 本に関する対象の画像を認識する場合
     */
    BOOK("book"),

    /**
     * 音楽CDに関する対象の画像を認識する場合
     */
    CD("cd"),

    /**
     * DVDに関する対象の画像を認識する場合
     */
    DVD("dvd"),

    /**
     * ゲームに関する対象の画像を認識する場合
     */
    GAME("game"),

    /**
     * ソフトウェアに関する対象の画像を認識する場合
     */
    SOFTWARE("software"),

    /**
     * 食品に関する対象の画像を認識する場合
     */
    FOOD("food");

    /**
     * Set once in the constructor and never changed; convert compares candidate categories against
     * this value, so editing it changes which candidates receive detail data.
     */
    private final String recog;

    /**
     * コンストラクタ
     *
     * @param recog :SDKで入力として許可する文字列をEnum毎に設定
     */
    private Recog(final String recog) {
        this.recog = recog;
    }

    /**
     * このEnumが扱う認識タイプの文字列
     *
     * @return 画像認識タイプ
     */
    @Override
    public String toString() {
        // Returns the carried string rather than the constant name, for example ALL gives
        // "product-all", not "ALL".
        return this.recog;
    }
}
