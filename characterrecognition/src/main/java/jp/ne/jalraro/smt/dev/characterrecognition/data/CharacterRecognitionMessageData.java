/*
 * Holds one message text read from a JSON response, where "@text" is mapped onto the field.
 */
package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionMessageData {
    private String text = null;

    public CharacterRecognitionMessageData() {
        super();
    }

    @JsonProperty("@text")
    void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
