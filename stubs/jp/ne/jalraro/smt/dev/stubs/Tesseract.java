/*
 * Part of the API stand-in server (a test double): hands an image to Debian's tesseract-ocr and
 * reads its TSV output into words with their confidence, box and line.
 */
package jp.ne.jalraro.smt.dev.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Runs `tesseract FILE - -l LANG tsv` and gives the words it found. */
final class Tesseract {

    /** A word read on the image. */
    static final class Word {
        String text;
        String confidence;
        int left;
        int top;
        int width;
        int height;
        /** block, paragraph and line numbers: the words of one line share it. */
        String line;
    }

    private Tesseract() {
    }

    /** Reads the words of an image (PNG or JPEG bytes) in the given tesseract language. */
    static List<Word> read(byte[] image, String lang) throws IOException {
        File file = File.createTempFile("stub-ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "-", "-l", lang, "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed on the image");
            }
            List<Word> words = new ArrayList<Word>();
            for (String row : tsv.split("\n")) {
                String[] cells = row.split("\t");
                if (cells.length < 12 || !cells[0].equals("5") || cells[11].trim().isEmpty()) {
                    continue;
                }
                Word word = new Word();
                word.line = cells[2] + "." + cells[3] + "." + cells[4];
                word.left = Integer.parseInt(cells[6]);
                word.top = Integer.parseInt(cells[7]);
                word.width = Integer.parseInt(cells[8]);
                word.height = Integer.parseInt(cells[9]);
                word.confidence = cells[10];
                word.text = cells[11].trim();
                words.add(word);
            }
            return words;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }
}
