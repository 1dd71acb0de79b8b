/*
 * Checks the dialogue client against the stub service. The stub's reply quotes the utterance sent,
 * and the two-argument request puts the bracketed name before that reply. A missing utterance, a
 * wrong key and a missing key each give their own code and message.
 */
package jp.ne.jalraro.smt.dev.dialogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.ne.jalraro.smt.dev.dialogue.param.DialogueRequestParam;
import jp.ne.jalraro.smt.dev.stubs.StubTestBase;

import org.junit.Test;

public class DialogueTest extends StubTestBase {

    private static DialogueRequestParam utt(String text) {
        DialogueRequestParam param = new DialogueRequestParam();
        param.setUtt(text);
        return param;
    }

    @Test
    public void v1AndV2RepliesAreMadeFromWhatWasSent() throws Exception {
        Dialogue dialogue = new Dialogue();
        assertEquals("「こんにちは」ですね。", dialogue.request(utt("こんにちは")).getUtt());
        assertEquals("[chat] 「元気？」ですね。", dialogue.request(utt("元気？"), "chat").getUtt());
    }

    @Test
    public void errorPaths() throws Exception {
        Dialogue dialogue = new Dialogue();
        // A null utterance is named as the missing parameter in the message.
        assertTrue(expectCode("001-005-01", () -> dialogue.request(utt(null))).contains("[utt]"));
        useApiKey("wrong");
        assertTrue(expectCode("001-005-02", () -> dialogue.request(utt("x"))).startsWith("POL0001"));
        useApiKey(null);
        assertTrue(expectCode("001-005-01", () -> dialogue.request(utt("x"), "chat")).contains("[APIKEY]"));
    }
}
