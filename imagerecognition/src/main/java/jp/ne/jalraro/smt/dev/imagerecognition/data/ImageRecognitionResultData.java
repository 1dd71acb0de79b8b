/*
 * Holds one recognition result: an ID string and a list of candidate entries, both null until set.
 * Setters are package-private, and the candidate list binds to the JSON key "candidates" through
 * the Jackson annotation on its setter.
 */
package jp.ne.jalraro.smt.dev.imagerecognition.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 画像認識結果を保持するデータクラス.
 */
public class ImageRecognitionResultData {

    // データID
    private String recognitionId = null;
    // 候補
    private List<ImageRecognitionCandidateData> candidateDataList = null;


    /**
     * データIDを取得する.
     *
     * @return データID
     */
    public String getRecognitionId() {
        return this.recognitionId;
    }

    /**
     * データIDを設定する.
     *
     * @param recognitionId データID
     */
    void setRecognitionId(final String recognitionId) {
        this.recognitionId = recognitionId;
    }

    /**
     * 推定結果リストを取得する.
     *
     * @return 推定結果リスト
     */
    public List<ImageRecognitionCandidateData> getCandidateDataList() {
        // Returns the stored list reference itself, so changes made by a caller show up here; null
        // if never set.
        return this.candidateDataList;
    }

    /**
     * 推定結果リストを設定する.
     *
     * @param candidateDataList 推定結果リスト
     */
    @JsonProperty(value = "candidates")
	void setCandidateDataList(final List<ImageRecognitionCandidateData> candidateDataList) {
        // The given list is stored as is, not copied.
        this.candidateDataList = candidateDataList;
    }
}
