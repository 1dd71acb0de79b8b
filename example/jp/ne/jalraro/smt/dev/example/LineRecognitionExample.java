/*
 * Starts an ApiStubServer, points the SDK at it by setting the host property to the server's base
 * URL, and registers the same key the server was built with. It then sends a PNG of rendered text
 * for English line recognition and prints each recognised word with its score.
 */
package jp.ne.jalraro.smt.dev.example;

import jp.ne.jalraro.smt.dev.characterrecognition.LineCharacterRecognition;
import jp.ne.jalraro.smt.dev.characterrecognition.constants.ImageContentType;
import jp.ne.jalraro.smt.dev.characterrecognition.constants.Lang;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionResultData;
import jp.ne.jalraro.smt.dev.characterrecognition.data.CharacterRecognitionWordData;
import jp.ne.jalraro.smt.dev.characterrecognition.param.CharacterRecognitionRequestParam;
import jp.ne.jalraro.smt.dev.common.constants.ConnectionParam;
import jp.ne.jalraro.smt.dev.common.http.AuthApiKey;
import jp.ne.jalraro.smt.dev.stubs.ApiStubServer;
import jp.ne.jalraro.smt.dev.stubs.TextImage;

/**
 * 使用例：API のスタンドインを起動し、文字を描いた画像を行文字認識にかけ、読めた単語を表示します。
 */
public class LineRecognitionExample {

    public static void main(String[] args) throws Exception {
        ApiStubServer server = new ApiStubServer("example-key", 0);
        try {
            System.setProperty(ConnectionParam.HOST, server.getBaseUrl());
            AuthApiKey.initializeAuth("example-key");

            CharacterRecognitionRequestParam param = new CharacterRecognitionRequestParam();
            param.setImageData(TextImage.png("Hello from the SDK"));
            param.setImageContentType(ImageContentType.IMAGE_PNG);
            param.setLang(Lang.CHARACTERS_EN);

            CharacterRecognitionResultData result = new LineCharacterRecognition().recognize(param);
            // One line is printed for each word, with the text first and the score in parentheses.
            for (CharacterRecognitionWordData word : result.getWords().getWord()) {
                System.out.println(word.getText() + " (score " + word.getScore() + ")");
            }
        } finally {
            // stop runs in finally, so the server is shut down even when recognition throws.
            server.stop();
        }
    }
}
