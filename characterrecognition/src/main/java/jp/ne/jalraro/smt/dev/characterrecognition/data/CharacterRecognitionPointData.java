package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * point of character results information
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionPointData {
    private int x = 0;
    private int y = 0;

    public CharacterRecognitionPointData() {
        super();
    }

    /**
     * Set the position x of element.
     *
     * @param x position x
     */
    @JsonProperty("@x")
    void setX(int x) {
        this.x = x;
    }

    /**
     * Get the position x of element.
     *
     * @return x
     */
    public int getX() {
        return x;
    }

    /**
     * Set the position y of element.
     *
     * @param y position y
     */
    @JsonProperty("@y")
    void setY(int y) {
        this.y = y;
    }

    /**
     * Get the position y of element.
     *
     * @return y
     */
    public int getY() {
        return y;
    }
}
