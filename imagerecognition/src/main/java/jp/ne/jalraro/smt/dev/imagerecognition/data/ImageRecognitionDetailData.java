package jp.ne.jalraro.smt.dev.imagerecognition.data;

/**
 * 画像認識結果詳細関連データを保持するインターフェース
 *
 *
 */
public interface ImageRecognitionDetailData {

}
