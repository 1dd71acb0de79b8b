package jp.ne.jalraro.smt.dev.imagerecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import jp.ne.jalraro.smt.dev.imagerecognition.constants.Recog;
import jp.ne.jalraro.smt.dev.imagerecognition.data.ImageRecognitionBookDetailData;
import jp.ne.jalraro.smt.dev.imagerecognition.data.ImageRecognitionCandidateData;
import jp.ne.jalraro.smt.dev.imagerecognition.data.ImageRecognitionResultData;
import jp.ne.jalraro.smt.dev.imagerecognition.param.ImageRecognitionFeedbackRequestParam;
import jp.ne.jalraro.smt.dev.imagerecognition.param.ImageRecognitionFeedbackToCandidateRequestParam;
import jp.ne.jalraro.smt.dev.imagerecognition.param.ImageRecognitionRequestParam;
import jp.ne.jalraro.smt.dev.stubs.StubTestBase;
import jp.ne.jalraro.smt.dev.stubs.TextImage;

import org.junit.Test;

public class ImageRecognitionTest extends StubTestBase {

    /**
     * Renders each given line as text on a PNG. With no lines the image is still set, so callers
     * that test other sources must replace it.
     */
    private static ImageRecognitionRequestParam image(Recog recog, String... lines) throws Exception {
        ImageRecognitionRequestParam param = new ImageRecognitionRequestParam();
        param.setRecog(recog);
        param.setImageData(TextImage.png(lines));
        return param;
    }

    @Test
    public void recognizesTheBookOnTheImageAndTakesFeedback() throws Exception {
        ImageRecognitionResultData result = new ImageRecognition().request(image(Recog.ALL, "HARBOR LIGHTS"));
        assertEquals(1, result.getCandidateDataList().size());
        ImageRecognitionCandidateData book = result.getCandidateDataList().get(0);
        assertEquals("BOOK-001", book.getItemId());
        ImageRecognitionBookDetailData detail = (ImageRecognitionBookDetailData) book.getDetailData();
        assertEquals("HARBOR LIGHTS", detail.getItemName());
        assertEquals("Book Shop", book.getSiteDataList().get(0).getName());
        assertEquals("Author interview", book.getRelatedContentDataList().get(0).getTitle());

        // deleteOnExit removes the temporary image when the JVM ends, not when this test ends.
        java.io.File file = java.io.File.createTempFile("book", ".png");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), TextImage.png("HARBOR LIGHTS"));
        ImageRecognitionRequestParam fromFile = image(Recog.ALL);
        // An empty byte array is passed together with a file path. The asserted item BOOK-001
        // shows the recognition read the file.
        fromFile.setImageData(new byte[0]);
        fromFile.setFilePath(file.getPath());
        assertEquals("BOOK-001", new ImageRecognition().request(fromFile).getCandidateDataList().get(0).getItemId());

        ImageRecognitionFeedbackRequestParam feedback = new ImageRecognitionFeedbackRequestParam();
        feedback.setRecognitionId(result.getRecognitionId());
        feedback.setValid(Boolean.TRUE);
        feedback.setComment("right \"本\"");
        new ImageRecognitionFeedback().request(feedback);

        ImageRecognitionFeedbackToCandidateRequestParam toCandidate = new ImageRecognitionFeedbackToCandidateRequestParam();
        toCandidate.setRecognitionId(result.getRecognitionId());
        toCandidate.setItemId("BOOK-001");
        toCandidate.setValid(Boolean.FALSE);
        toCandidate.setComment("違う");
        new ImageRecognitionFeedbackToCandidate().request(toCandidate);
        // Feedback on the whole recognition has no item id and is logged as "null". The log keeps
        // the order in which the requests were sent.
        assertEquals(Arrays.asList(result.getRecognitionId() + " null true right \"本\"",
                result.getRecognitionId() + " BOOK-001 false 違う"), server.getImageRecognitionFeedback());
    }

    @Test
    public void categoryAndCandidateCountLimitTheCandidates() throws Exception {
        // Two text lines on one image can match two items. setCandidates(1) caps the list at one.
        ImageRecognitionRequestParam param = image(Recog.ALL, "NIGHT TRAIN", "GREEN TEA");
        param.setCandidates(1);
        assertEquals(1, new ImageRecognition().request(param).getCandidateDataList().size());
        // "GREEN TEA" is found under Recog.ALL but not under Recog.BOOK, so the category filters
        // candidates.
        assertEquals(0, new ImageRecognition().request(image(Recog.BOOK, "GREEN TEA")).getCandidateDataList().size());
    }

    @Test
    public void errorPaths() throws Exception {
        ImageRecognition recognition = new ImageRecognition();
        assertTrue(expectCode("001-010-01", () -> recognition.request(image(null, "X"))).contains("[recog]"));
        ImageRecognitionRequestParam noImage = image(Recog.ALL);
        noImage.setImageData(null);
        // With neither image data nor a file path, the missing parameter is named in brackets.
        assertTrue(expectCode("001-010-01", () -> recognition.request(noImage)).contains("[image data or filepath]"));
        noImage.setFilePath("no-such-image.png");
        // A path to a file that does not exist fails with its own message under the same code.
        assertEquals("Image File does not exist.", expectCode("001-010-01", () -> recognition.request(noImage)));
        ImageRecognitionFeedbackRequestParam unknown = new ImageRecognitionFeedbackRequestParam();
        unknown.setRecognitionId("unknown");
        unknown.setValid(Boolean.TRUE);
        assertTrue(expectCode("001-010-06", () -> new ImageRecognitionFeedback().request(unknown)).startsWith("SVC0002"));
        useApiKey("wrong");
        assertTrue(expectCode("001-010-02", () -> recognition.request(image(Recog.ALL, "X"))).startsWith("POL0001"));
        useApiKey(null);
        // A null key is refused before any request is made, with code 001-010-01.
        assertTrue(expectCode("001-010-01", () -> recognition.request(image(Recog.ALL, "X"))).contains("[APIKEY]"));
    }
}
