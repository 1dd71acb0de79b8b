package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * receive result data for document subscribe
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionDocumentResultData {
    /**
     * JSON keys come from the setter names: "job", "message" and "lines". Any of these fields
     * stays null if its key is missing from the response.
     */
    private CharacterRecognitionJobData job = null;
    private CharacterRecognitionMessageData message = null;
    private CharacterRecognitionLinesData lines = null;

    public CharacterRecognitionDocumentResultData() {
        super();
    }

    /**
     * get job response information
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
     * get lines response information
     * @return lines response information
     */
    public CharacterRecognitionLinesData getLines() {
        return lines;
    }

    /**
     * set lines response information
     * @param lines lines response information
     */
    void setLines(CharacterRecognitionLinesData lines) {
        this.lines = lines;
    }

    /**
     * get message response information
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
