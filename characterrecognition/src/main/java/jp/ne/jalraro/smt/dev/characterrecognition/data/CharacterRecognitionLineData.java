package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * character results information
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionLineData {
    /**
     * Both fields stay null if their keys are absent.
     */
    private String text = null;
    private CharacterRecognitionShapeData shape = null;

    public CharacterRecognitionLineData() {
        super();
    }

    /**
     * Get the character string.
     *
     * @return string
     */
    public String getText() {
        return text;
    }

    /**
     * Set the character string.
     *
     * @param text string
     */
    @JsonProperty("@text")
    void setText(String text) {
        this.text = text;
    }

    /**
     * Get the shape information of line.
     *
     * @return shape information
     */
    public CharacterRecognitionShapeData getShape() {
        return shape;
    }

    /**
     * Set the shape information of line.
     *
     * @param shape shape information
     */
    void setShape(CharacterRecognitionShapeData shape) {
        this.shape = shape;
    }
}
