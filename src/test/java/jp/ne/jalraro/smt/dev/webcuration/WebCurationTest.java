package jp.ne.jalraro.smt.dev.webcuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import jp.ne.jalraro.smt.dev.stubs.StubTestBase;
import jp.ne.jalraro.smt.dev.webcuration.constants.Lang;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationArticleContentsData;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationContentsResultData;
import jp.ne.jalraro.smt.dev.webcuration.data.CurationGenreData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationContentsAuthenticatedRequestParam;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationContentsRequestParam;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationGenreRequestParam;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationLogData;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationRecommendRequestParam;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationRelatedContentsAuthenticatedRequestParam;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationRelatedContentsRequestParam;
import jp.ne.jalraro.smt.dev.webcuration.param.CurationSendLogRequestParam;

import org.junit.Test;

public class WebCurationTest extends StubTestBase {

    /** An access token from the sign-in stand-in: its authorization page, then its token endpoint. */
    private static String accessToken() throws Exception {
        // Registers a client with an empty secret, so the token request below sends no secret.
        server.registerOAuthClient("app", "", "app://done", "curation");
        HttpURLConnection page = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/cgi11d/authorization?response_type=code&client_id=app&redirect_uri=app://done&state=s").openConnection();
        // Redirects are not followed so that the Location header with the code can be read.
        page.setInstanceFollowRedirects(false);
        String location = page.getHeaderField("Location");
        String code = location.substring(location.indexOf("code=") + 5, location.indexOf("&state"));
        HttpURLConnection token = (HttpURLConnection) new URL(server.getBaseUrl() + "/cgi12/token").openConnection();
        // setDoOutput makes the request a POST, whose body is the url-encoded form that exchanges
        // the code for a token.
        token.setDoOutput(true);
        try (OutputStream out = token.getOutputStream()) {
            out.write(("client_id=app&grant_type=authorization_code&code=" + code + "&redirect_uri=app://done")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return new ObjectMapper().readTree(token.getInputStream()).get("access_token").asText();
    }

    private static List<Long> ids(List<CurationArticleContentsData> articles) {
        List<Long> ids = new ArrayList<Long>();
        for (CurationArticleContentsData article : articles) {
            ids.add(article.getContentId());
        }
        return ids;
    }

    @Test
    public void genresInTheLanguageAsked() throws Exception {
        CurationGenreRequestParam param = new CurationGenreRequestParam();
        param.setLang(Lang.EN);
        List<CurationGenreData> genres = new CurationGenre().request(param).getCurationGenreDataList();
        assertEquals("News", genres.get(0).getTitle());
        assertEquals("Economy", genres.get(0).getCurationSubGenreDataList().get(0).getTitle());
        // The first sub-genre of the second genre must have id 201.
        assertEquals(201, genres.get(1).getCurationSubGenreDataList().get(0).getGenreId());
    }

    @Test
    public void contentsOfAGenrePaged() throws Exception {
        CurationContentsRequestParam param = new CurationContentsRequestParam();
        param.setGenreId(1);
        // Genre 1 holds three articles. Asking from index 2 for one article gives the second,
        // 1002, and the start index is echoed back as 2.
        param.setStartNo(2);
        param.setNumber(1);
        CurationContentsResultData result = new CurationContents().request(param);
        assertEquals(3, result.getTotalResults());
        assertEquals(2, result.getStartIndex());
        assertEquals(Arrays.asList(1002L), ids(result.getCurationArticleContentsDataList()));
        CurationArticleContentsData article = result.getCurationArticleContentsDataList().get(0);
        // Image size and creation date are parsed into typed fields; the date comes back as a
        // Calendar.
        assertEquals(800, article.getCurationContentData().getCurationImageSizeData().getWidth());
        assertEquals(2026, article.getCurationContentData().getCreatedDateOnCalendar().get(Calendar.YEAR));
    }

    @Test
    public void recommendByKeywordWithAToken() throws Exception {
        String token = accessToken();
        CurationRecommendRequestParam param = new CurationRecommendRequestParam();
        param.setGenreId(1);
        // The keyword narrows the recommendation in genre 1 to article 1003.
        param.setSearchKeyword("rail fares");
        assertEquals(Arrays.asList(1003L),
                ids(new CurationRecommend().request(param, token).getCurationArticleContentsDataList()));
        CurationContentsAuthenticatedRequestParam contents = new CurationContentsAuthenticatedRequestParam();
        contents.setGenreId(2);
        assertEquals(Arrays.asList(2001L), ids(new CurationContentsAuthenticated().request(contents, token)
                .getCurationArticleContentsDataList()));
    }

    @Test
    public void relatedContentsAreTheOthersOfTheGenre() throws Exception {
        CurationRelatedContentsRequestParam param = new CurationRelatedContentsRequestParam();
        param.setContentId(1002);
        // The related contents of 1002 are the other articles of its genre, in ascending id order.
        assertEquals(Arrays.asList(1001L, 1003L),
                ids(new CurationRelatedContents().request(param).getCurationArticleContentsDataList()));
        CurationRelatedContentsAuthenticatedRequestParam authenticated = new CurationRelatedContentsAuthenticatedRequestParam();
        authenticated.setContentId(2001);
        // Article 2001 is the only one in genre 2, so it has no related contents.
        assertEquals(0, new CurationRelatedContentsAuthenticated().request(authenticated, accessToken())
                .getTotalResults());
    }

    @Test
    public void recommendResetSucceeds() throws Exception {
        assertEquals("success", new CurationRecommendReset().request(accessToken()));
    }

    @Test
    public void sendLogJsonHoldsEachEntry() throws Exception {
        // A UTC calendar at epoch 0 must be written as "1970-01-01T00:00:00+0000".
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.setTimeInMillis(0);
        CurationLogData first = new CurationLogData();
        first.setDate(date);
        first.setGenreId(1);
        first.setKeyword("rail");
        first.setContentId(1001);
        first.setContentType(1);
        first.setUrl("http://127.0.0.1/news/1001");
        // The second entry leaves every field unset except date and content id. In the expected
        // JSON its genreId and keyword are left out, contentType is -1 and url is null.
        CurationLogData second = new CurationLogData();
        second.setDate(date);
        second.setContentId(2001);
        CurationSendLogRequestParam param = new CurationSendLogRequestParam();
        param.setLogList(Arrays.asList(first, second));
        // The trees are compared, not the text, so key order and spacing do not matter.
        // totalResults must equal the number of entries.
        assertEquals(new ObjectMapper().readTree("{\"totalResults\":2,\"log\":["
                + "{\"date\":\"1970-01-01T00:00:00+0000\",\"genreId\":1,\"keyword\":\"rail\",\"contentId\":1001,"
                + "\"contentType\":1,\"url\":\"http://127.0.0.1/news/1001\"},"
                + "{\"date\":\"1970-01-01T00:00:00+0000\",\"contentId\":2001,\"contentType\":-1,\"url\":null}]}"),
                new ObjectMapper().readTree(param.makeJson()));
    }

    @Test
    public void errorPaths() throws Exception {
        CurationContentsRequestParam negative = new CurationContentsRequestParam();
        negative.setGenreId(-1);
        // A negative genre id is refused on the client side, and the message names "[genreid]".
        assertTrue(expectCode("001-001-01", () -> new CurationContents().request(negative)).contains("[genreid]"));
        CurationRelatedContentsRequestParam unknown = new CurationRelatedContentsRequestParam();
        unknown.setContentId(9999);
        assertTrue(expectCode("001-001-06", () -> new CurationRelatedContents().request(unknown)).startsWith("SVC0002"));
        assertTrue(expectCode("001-001-08", () -> new CurationRecommendReset().request("not-issued"))
                .startsWith("OAUTHE002"));
        useApiKey("wrong");
        assertTrue(expectCode("001-001-02", () -> new CurationGenre().request(new CurationGenreRequestParam()))
                .startsWith("POL0001"));
        useApiKey(null);
        // A null key is refused before any request is made, with code 001-001-01.
        assertTrue(expectCode("001-001-01", () -> new CurationGenre().request(new CurationGenreRequestParam()))
                .contains("[APIKEY]"));
    }
}
