/*
 * Exercises the four character recognition clients against the stub service from StubTestBase,
 * using PNG images drawn from known text by TextImage so the expected words and lines are known
 * before the call. The scene and document clients work as jobs. Their recognize returns a status
 * holding a job id, getResult fetches the text by that id, and delete removes the job, in that
 * order. The line and layout clients return their text from the single recognize call. The error
 * test checks the code and message each bad request gets.
 */
package jp.ne.jalraro.smt.dev.characterrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.ne.jalraro.smt.dev.characterrecognition.constants.ImageContentType;
import jp.ne.jalraro.smt.dev.characterrecognition.constants.Lang;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionDocumentResultData;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionLineData;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionResultData;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionStatusData;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionWordData;
import jp.ne.jalraro.smt.dev.characterrecognition.param.CharacterRecognitionJobInfoRequestParam;
import jp.ne.jalraro.smt.dev.characterrecognition.param.CharacterRecognitionRequestParam;
import jp.ne.jalraro.smt.dev.stubs.StubTestBase;
import jp.ne.jalraro.smt.dev.stubs.TextImage;

import org.junit.Test;

public class CharacterRecognitionTest extends StubTestBase {

    /**
     * Builds an English PNG request whose image shows one line of text per argument; with no
     * arguments it serves as a base that callers then strip of its image data.
     */
    private static CharacterRecognitionRequestParam image(String... lines) throws Exception {
        CharacterRecognitionRequestParam param = new CharacterRecognitionRequestParam();
        param.setImageData(TextImage.png(lines));
        param.setImageContentType(ImageContentType.IMAGE_PNG);
        param.setLang(Lang.CHARACTERS_EN);
        return param;
    }

    private static CharacterRecognitionJobInfoRequestParam job(String id) {
        CharacterRecognitionJobInfoRequestParam param = new CharacterRecognitionJobInfoRequestParam();
        param.setJobId(id);
        return param;
    }

    /**
     * Flattens a word-level result into its word texts in the order returned, so a whole
     * recognition can be compared with one list.
     */
    private static List<String> texts(CharacterRecognitionResultData result) {
        List<String> texts = new ArrayList<String>();
        for (CharacterRecognitionWordData word : result.getWords().getWord()) {
            texts.add(word.getText());
        }
        return texts;
    }

    /**
     * Does the same for document results, which come split into lines rather than words; each line
     * keeps its inner spaces, as in "FIRST LINE".
     */
    private static List<String> texts(CharacterRecognitionDocumentResultData result) {
        List<String> texts = new ArrayList<String>();
        for (CharacterRecognitionLineData line : result.getLines().getLine()) {
            texts.add(line.getText());
        }
        return texts;
    }

    @Test
    public void sceneJobGivesTheWordsDrawnAndIsDeleted() throws Exception {
        SceneCharacterRecognition scene = new SceneCharacterRecognition();
        CharacterRecognitionStatusData status = scene.recognize(image("QUICK BROWN FOX"));
        String id = status.getJob().getId();
        CharacterRecognitionResultData result = scene.getResult(job(id));
        assertEquals(java.util.Arrays.asList("QUICK", "BROWN", "FOX"), texts(result));
        // The first word's shape is given as four points, a quadrilateral around it.
        assertEquals(4, result.getWords().getWord().get(0).getShape().getPoint().size());
        assertEquals("delete", scene.delete(job(id)).getJob().getStatus());
        // Once the job is deleted, its id no longer gives a result; only the leading part of the
        // code is passed here.
        expectCode("001-003-", () -> scene.getResult(job(id)));
    }

    @Test
    public void documentJobGivesTheLinesDrawn() throws Exception {
        DocumentCharacterRecognition document = new DocumentCharacterRecognition();
        File file = File.createTempFile("doc", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), TextImage.png("FIRST LINE", "SECOND LINE"));
        CharacterRecognitionRequestParam param = image();
        // The document is given as a file path instead of bytes, so the base request's image data
        // is cleared and only the path is sent.
        param.setImageData(null);
        param.setFilePath(file.getPath());
        String id = document.recognize(param).getJob().getId();
        assertEquals(java.util.Arrays.asList("FIRST LINE", "SECOND LINE"), texts(document.getResult(job(id))));
        // Delete answers with the id of the job it removed.
        assertEquals(id, document.delete(job(id)).getJob().getId());
    }

    @Test
    public void lineGivesTheWordsAtOnce() throws Exception {
        CharacterRecognitionResultData result = new LineCharacterRecognition().recognize(image("HELLO WORLD"));
        assertEquals(java.util.Arrays.asList("HELLO", "WORLD"), texts(result));
    }

    @Test
    public void layoutGivesTheLinesAtOnce() throws Exception {
        CharacterRecognitionDocumentResultData result =
                new LayoutCharacterRecognition().recognize(image("ONE TWO", "THREE"));
        assertEquals(java.util.Arrays.asList("ONE TWO", "THREE"), texts(result));
    }

    @Test
    public void errorPaths() throws Exception {
        LineCharacterRecognition line = new LineCharacterRecognition();
        CharacterRecognitionRequestParam empty = image();
        // A request with neither image data nor a file path is rejected, with a message naming
        // both.
        empty.setImageData(null);
        assertTrue(expectCode("001-003-01", () -> line.recognize(empty)).contains("image data or filepath"));
        // A path to a file that does not exist gets the same code but a message of its own.
        empty.setFilePath("no-such-image.png");
        assertEquals("Image File does not exist.", expectCode("001-003-01", () -> line.recognize(empty)));
        // An unknown job id gets a different code, and its message begins with the service's own
        // error id.
        assertTrue(expectCode("001-003-06", () -> new SceneCharacterRecognition().getResult(job("unknown")))
                .startsWith("SVC0002"));
        // A wrong key and no key fail differently: the wrong key gets 02 with a message starting
        // POL0001, while a missing key gets 01 and a message naming APIKEY.
        useApiKey("wrong");
        assertTrue(expectCode("001-003-02", () -> line.recognize(image("X"))).startsWith("POL0001"));
        useApiKey(null);
        assertTrue(expectCode("001-003-01", () -> line.recognize(image("X"))).contains("[APIKEY]"));
    }
}
