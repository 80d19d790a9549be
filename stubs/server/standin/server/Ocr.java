// Stands in for Baidu's text recognition engine, used by BaiduServer (general_basic, handwriting, pictrans, doc_convert):
// the image is handed to Debian's tesseract (packages tesseract-ocr, tesseract-ocr-chi-sim, tesseract-ocr-eng) with
// simplified Chinese and English, and its output is returned line by line.
package standin.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class Ocr {

    private static final long TIMEOUT_SECONDS = 120;

    private Ocr() {
    }

    /** Lines of text in an image file's bytes (any format tesseract reads). */
    static List<String> lines(byte[] imageFile) throws IOException {
        Path image = Files.createTempFile("standin-ocr", ".img");
        try {
            Files.write(image, imageFile);
            return run(image);
        } finally {
            Files.deleteIfExists(image);
        }
    }

    static List<String> lines(BufferedImage image) throws IOException {
        Path png = Files.createTempFile("standin-ocr", ".png");
        try {
            ImageIO.write(image, "png", png.toFile());
            return run(png);
        } finally {
            Files.deleteIfExists(png);
        }
    }

    private static List<String> run(Path image) throws IOException {
        Path text = Files.createTempFile("standin-ocr", ".txt");
        try {
            // Sauvola thresholding (method 2) copes with shaded paper and grey boxes, where the default loses text.
            ProcessBuilder builder = new ProcessBuilder("tesseract", image.toString(), "stdout", "-l", "chi_sim+eng",
                    "-c", "thresholding_method=2")
                    .redirectOutput(text.toFile())
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IOException("tesseract did not finish in " + TIMEOUT_SECONDS + " s");
            }
            if (process.exitValue() != 0) throw new IOException("tesseract failed with exit code " + process.exitValue());
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(text, StandardCharsets.UTF_8)) {
                // tesseract puts spaces between Chinese characters; Baidu's results have none.
                line = line.replaceAll("(?<=[\\u3000-\\u9fff\\uff00-\\uffef]) +(?=[\\u3000-\\u9fff\\uff00-\\uffef])", "").trim();
                if (!line.isEmpty()) lines.add(line);
            }
            return lines;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running tesseract", e);
        } finally {
            Files.deleteIfExists(text);
        }
    }
}
