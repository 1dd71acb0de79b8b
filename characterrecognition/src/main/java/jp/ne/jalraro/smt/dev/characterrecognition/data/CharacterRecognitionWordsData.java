package jp.ne.jalraro.smt.dev.characterrecognition.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * this is a word results information
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CharacterRecognitionWordsData {
    private int count = 0;
    /**
     * Filled from the JSON key "word" through setWord. It is null when that key is absent.
     */
    private ArrayList<CharacterRecognitionWordData> word = null;

    public CharacterRecognitionWordsData() {
        super();
    }

    /**
     * Get number of word that were detected
     *
     * @return number of words
     */
    public int getCount() {
        return count;
    }

    /**
     * Set number of word that were detected
     *
     * @param count number of words
     */
    @JsonProperty("@count")
    void setCount(int count) {
        this.count = count;
    }

    /**
     * Get Word list information
     *
     * @return word list
     */
    public ArrayList<CharacterRecognitionWordData> getWord() {
        // Returns the stored list itself, so changes made by the caller affect this object.
        return word;
    }

    /**
     * Set Word list information
     *
     * @param word word list
     */
    void setWord(ArrayList<CharacterRecognitionWordData> word) {
        this.word = word;
    }
}
