package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * this is a Word information
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionWordData {
    private String text = null;
    /**
     * Kept as a string exactly as sent. Any numeric use needs the caller to parse it.
     */
    private String score = null;
    /**
     * The category is stored as given, with no check against a fixed set.
     */
    private String category = null;
    private CharacterRecognitionShapeData shape = null;

    public CharacterRecognitionWordData() {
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
     * Get the word score of the recognition.
     *
     * @return score
     */
    public String getScore() {
        return score;
    }

    /**
     * Set word score of the recognition.
     *
     * @param score score
     */
    @JsonProperty("@score")
    void setScore(String score) {
        this.score = score;
    }

    /**
     * Get the category of word.
     *
     * @return category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Set the category of word
     *
     * @param category category
     */
    @JsonProperty("@category")
    void setCategory(String category) {
        this.category = category;
    }

    /**
     * Get the shape information of word
     *
     * @return shape information
     */
    public CharacterRecognitionShapeData getShape() {
        return shape;
    }

    /**
     * Set the shape information of word
     *
     * @param shape shape information
     */
    void setShape(CharacterRecognitionShapeData shape) {
        this.shape = shape;
    }
}
