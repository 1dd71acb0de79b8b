package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * receive result data
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionResultData {
    /**
     * JSON keys come from the setter names: "job", "message" and "words". Each field is null if
     * its key is absent.
     */
    private CharacterRecognitionJobData job = null;
    private CharacterRecognitionMessageData message = null;
    private CharacterRecognitionWordsData words = null;

    public CharacterRecognitionResultData() {
        super();
    }

    /**
     * return job response information
     * @return job response information
     */
    public CharacterRecognitionJobData getJob() {
        return job;
    }

    /**
     * set job response information
     * @param job job response information
     */
    void setJob(CharacterRecognitionJobData job) {
        this.job = job;
    }

    /**
     * return words response information
     * @return words response information
     */
    public CharacterRecognitionWordsData getWords() {
        return words;
    }

    /**
     * set words response information
     * @param words words response information
     */
    void setWords(CharacterRecognitionWordsData words) {
        this.words = words;
    }

    /**
     * return message response information
     * @return message response information
     */
    public CharacterRecognitionMessageData getMessage() {
        return message;
    }

    /**
     * set message response information
     * @param message message response information
     */
    void setMessage(CharacterRecognitionMessageData message) {
        this.message = message;
    }
}
