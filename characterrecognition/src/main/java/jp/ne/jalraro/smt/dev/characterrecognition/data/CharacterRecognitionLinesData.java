package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * document results information
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionLinesData {
    private int count = 0;
    /**
     * Filled from the JSON key "line", a name taken from setLine. The field name itself plays no
     * part.
     */
    private ArrayList<CharacterRecognitionLineData> lineList = null;

    public CharacterRecognitionLinesData() {
        super();
    }

    /**
     * Get number of line that were detected in the input image.
     *
     * @return number of lines
     */
    public int getCount() {
        return count;
    }

    /**
     * Set number of line that were detected in the input image.
     *
     * @param count number of lines
     */
    @JsonProperty("@count")
    void setCount(int count) {
        this.count = count;
    }

    /**
     * Get Line list information
     *
     * @return line list
     */
    public ArrayList<CharacterRecognitionLineData> getLine() {
        // Returns the stored list itself, so changes made by the caller show here. It is null when
        // there was no "line" key.
        return this.lineList;
    }

    /**
     * Set Line list information
     *
     * @param lineList line list
     */
    void setLine(ArrayList<CharacterRecognitionLineData> lineList) {
        this.lineList = lineList;
    }
}
