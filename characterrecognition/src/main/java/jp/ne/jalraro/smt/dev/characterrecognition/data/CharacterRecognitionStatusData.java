package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * receive job information
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionStatusData {
    /**
     * Holds only job and message. Any other keys in a status response are dropped by
     * ignoreUnknown.
     */
    private CharacterRecognitionJobData job = null;
    private CharacterRecognitionMessageData message = null;

    public CharacterRecognitionStatusData() {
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
