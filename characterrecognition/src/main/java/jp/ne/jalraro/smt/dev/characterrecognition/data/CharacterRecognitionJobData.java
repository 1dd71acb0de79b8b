package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * this is job information of response
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionJobData {
    private String id = null;
    private String status = null;
    /**
     * Kept as the raw string from the response, with no parsing.
     */
    private String queueTime = null;

    public CharacterRecognitionJobData() {
        super();
    }

    /**
     * return job id
     * @return job id
     */
    public String getId() {
        return id;
    }

    /**
     * set job id
     * @param id job id
     */
    @JsonProperty("@id")
    void setId(String id) {
        this.id = id;
    }

    /**
     * return job status
     * @return job status
     */
    public String getStatus() {
        return status;
    }

    /**
     * set job status
     * @param status job status
     */
    @JsonProperty("@status")
    void setStatus(String status) {
        this.status = status;
    }

    /**
     * return queue-time
     * @return queue-time
     */
    public String getQueueTime() {
        return queueTime;
    }

    /**
     *set queue-time
     * @param queueTime queue-time
     */
    @JsonProperty("@queue-time")
    void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }
}
