package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * receive a rectangle of word and line information
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionShapeData {
    private int count = 0;
    /**
     * Filled from the JSON key "point" through setPoint. It stays null when that key is absent.
     */
    private ArrayList<CharacterRecognitionPointData> point = null;

    public CharacterRecognitionShapeData() {
        super();
    }

    /**
     * Get Number of points in the shape.
     *
     * @return number of points
     */
    public int getCount() {
        return count;
    }

    /**
     * Set Number of points in the shape.
     *
     * @param count number of points
     */
    @JsonProperty("@count")
    void setCount(int count) {
        this.count = count;
    }

    /**
     * Get list of point information
     *
     * @return point list
     */
    public ArrayList<CharacterRecognitionPointData> getPoint() {
        // Returns the stored list itself, not a copy.
        return point;
    }

    /**
     * Set list of point information
     *
     * @param pointList point list
     */
    void setPoint(ArrayList<CharacterRecognitionPointData> pointList) {
        this.point = pointList;
    }
}
