// Stands in for Baidu AI (string resource baidu_base_url = http://127.0.0.1:18081/), which can't be reached from the
// tests. It serves the paths of BaiDuApiService in Baidu's documented answer shapes (the fields BaiDuBean and
// ScanFlowerBean read):
// - oauth/2.0/token issues a random access token; every other call must carry an issued, unexpired one
//   (else error_code 110 / 111).
// - ocr general_basic and handwriting: the image is read by tesseract (see Ocr), one words_result per line.
// - doc_crop_enhance (JSON body, EnhanceBody): a contrast stretch of the image. remove_handwriting: coloured
//   (saturated) ink pixels are painted in the paper's colour (white on a white page). Both answer image_processed
//   (base64 JPEG).
// - pictrans (multipart): NO TRANSLATOR IS SERVED. The image is OCRed and each recognised line is returned as it is,
//   untranslated, as both src and dst, in Baidu's shape: error_code "0" and the lines under "data"
//   (data.content[].dst, data.sumDst).
// - plant: NO RECOGNISER IS SERVED. One result is computed from the image's share of green pixels: "绿色植物" with
//   that share as score and a baike_info (description, link, the posted image served back), or "非植物".
// - doc_convert request / get_request_result: see DocConvert (PDF pages → tesseract → .docx and .xls), answered under
//   "result" (task_id; ret_code 1/2/3 = waiting/running/done, percent, result_data.word / excel). The request names
//   no kind, so, as at Baidu, both files are made; they are served at http://127.0.0.1:18081/download/<task>.docx
//   and .xls.
// Errors are Baidu's {"error_code":...,"error_msg":...}.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

public final class BaiduServer {

    private static final String BASE = "http://127.0.0.1:" + StandInServers.BAIDU_PORT;
    private static final long TOKEN_SECONDS = 2592000;
    private static final String[] RET_MSG = {"", "未开始", "进行中", "已完成"};

    private static final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    private static final Map<String, DocConvert> tasks = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** A Baidu error answer, thrown by the endpoints. */
    private static final class BaiduError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        BaiduError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private BaiduServer() {
    }

    static void reset() {
        tokenExpiry.clear();
        tasks.clear();
        downloads.clear();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            download(exchange, path.substring("/download/".length()));
            return;
        }
        Map<String, String> query = Http.query(exchange);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = Http.body(exchange);
        if (path.equals("/oauth/2.0/token")) {
            Map<String, String> params = new HashMap<>(query);
            params.putAll(params(contentType, body));
            token(exchange, params);
            return;
        }
        Object answer;
        try {
            checkToken(query.get("access_token"));
            answer = serve(path, contentType, body);
        } catch (BaiduError e) {
            answer = error(e.code, e.getMessage());
        } catch (Exception e) {
            answer = error(282000, "internal error");
        }
        Http.sendJson(exchange, 200, answer);
    }

    private static Object serve(String path, String contentType, byte[] body) throws BaiduError, IOException {
        switch (path) {
            case "/rest/2.0/ocr/v1/general_basic":
            case "/rest/2.0/ocr/v1/handwriting":
                return words(params(contentType, body).get("image"));
            case "/rest/2.0/ocr/v1/doc_crop_enhance":
                return processed(params(contentType, body).get("image"), BaiduServer::stretchContrast, true);
            case "/rest/2.0/ocr/v1/remove_handwriting":
                return processed(params(contentType, body).get("image"), BaiduServer::whitenInk, false);
            case "/file/2.0/mt/pictrans/v1":
                return pictrans(Http.multipart(contentType, body));
            case "/rest/2.0/image-classify/v1/plant":
                return plant(params(contentType, body));
            case "/rest/2.0/ocr/v1/doc_convert/request":
                return docConvertRequest(params(contentType, body));
            case "/rest/2.0/ocr/v1/doc_convert/get_request_result":
                return docConvertResult(params(contentType, body).get("task_id"));
            default:
                throw new BaiduError(3, "Unsupported openapi method");
        }
    }

    // ---- token ----

    private static void token(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!"client_credentials".equals(params.get("grant_type"))) {
            Http.sendJson(exchange, 400, Http.obj("error", "unsupported_grant_type",
                    "error_description", "The authorization grant type is not supported"));
            return;
        }
        if (isEmpty(params.get("client_id")) || isEmpty(params.get("client_secret"))) {
            Http.sendJson(exchange, 401, Http.obj("error", "invalid_client", "error_description", "unknown client id"));
            return;
        }
        String token = "24." + hex(16) + "." + TOKEN_SECONDS + "." + System.currentTimeMillis() / 1000;
        tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        Http.sendJson(exchange, 200, Http.obj("access_token", token, "expires_in", TOKEN_SECONDS));
    }

    private static void checkToken(String token) throws BaiduError {
        Long expiry = token == null ? null : tokenExpiry.get(token);
        if (expiry == null) throw new BaiduError(110, "Access token invalid or no longer valid");
        if (expiry < System.currentTimeMillis()) throw new BaiduError(111, "Access token expired");
    }

    // ---- OCR ----

    private static Object words(String image) throws BaiduError, IOException {
        List<Object> result = new ArrayList<>();
        for (String line : Ocr.lines(imageBytes(image))) {
            result.add(Http.obj("words", line));
        }
        return Http.obj("words_result", result, "words_result_num", result.size(), "log_id", logId());
    }

    // ---- image processing ----

    private static Object processed(String image, UnaryOperator<BufferedImage> operation, boolean withPoints)
            throws BaiduError, IOException {
        BufferedImage out = operation.apply(rgb(readImage(imageBytes(image))));
        Map<String, Object> answer = Http.obj("log_id", logId(),
                "image_processed", Base64.getEncoder().encodeToString(jpeg(out)));
        if (withPoints) {
            // The document's corners: the whole image, as nothing is cropped.
            int r = out.getWidth() - 1, b = out.getHeight() - 1;
            answer.put("points", List.of(Http.obj("x", 0, "y", 0), Http.obj("x", r, "y", 0),
                    Http.obj("x", r, "y", b), Http.obj("x", 0, "y", b)));
        }
        return answer;
    }

    /** Stretches the brightness range between the 1st and 99th percentile to 0..255. */
    static BufferedImage stretchContrast(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] histogram = new int[256];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                histogram[(299 * (rgb >> 16 & 0xff) + 587 * (rgb >> 8 & 0xff) + 114 * (rgb & 0xff)) / 1000]++;
            }
        }
        int low = percentile(histogram, w * h / 100), high = percentile(histogram, w * h - w * h / 100 - 1);
        if (high <= low) return image;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                int r = stretch(rgb >> 16 & 0xff, low, high), g = stretch(rgb >> 8 & 0xff, low, high);
                image.setRGB(x, y, r << 16 | g << 8 | stretch(rgb & 0xff, low, high));
            }
        }
        return image;
    }

    /** The smallest value with more than rank values at or below it. */
    private static int percentile(int[] histogram, int rank) {
        int seen = 0;
        for (int v = 0; v < 256; v++) {
            seen += histogram[v];
            if (seen > rank) return v;
        }
        return 255;
    }

    private static int stretch(int v, int low, int high) {
        return Math.max(0, Math.min(255, (v - low) * 255 / (high - low)));
    }

    /** Paints coloured ink (saturated, not dark pixels) in the paper's colour; black and grey print stays. */
    static BufferedImage whitenInk(BufferedImage image) {
        float[] hsb = new float[3];
        // The paper: the mean of the light, colourless pixels (white if there are none).
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                Color.RGBtoHSB(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff, hsb);
                if (hsb[1] < 0.15f && hsb[2] > 0.5f) {
                    r += rgb >> 16 & 0xff;
                    g += rgb >> 8 & 0xff;
                    b += rgb & 0xff;
                    n++;
                }
            }
        }
        int paper = n == 0 ? 0xffffff : (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                Color.RGBtoHSB(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff, hsb);
                if (hsb[1] > 0.2f && hsb[2] > 0.25f) image.setRGB(x, y, paper);
            }
        }
        return image;
    }

    // ---- picture translation (no translator: the recognised lines come back as they are) ----

    private static Object pictrans(Map<String, byte[]> parts) throws BaiduError, IOException {
        byte[] image = parts.get("image");
        if (image == null) throw new BaiduError(216101, "not enough param");
        if (readImage(image) == null) throw new BaiduError(216201, "image format error");
        String from = parts.containsKey("from") ? new String(parts.get("from"), StandardCharsets.UTF_8) : "auto";
        String to = parts.containsKey("to") ? new String(parts.get("to"), StandardCharsets.UTF_8) : "zh";
        List<String> lines = Ocr.lines(image);
        if (from.equals("auto")) {
            from = lines.stream().anyMatch(l -> l.matches(".*[\\u4e00-\\u9fff].*")) ? "zh" : "en";
        }
        List<Object> content = new ArrayList<>();
        for (String line : lines) {
            content.add(Http.obj("src", line, "dst", line, "lineCount", 1));
        }
        String sum = String.join("\n", lines);
        return Http.obj("error_code", "0", "error_msg", "success", "data", Http.obj("from", from, "to", to, "content", content, "sumSrc", sum, "sumDst", sum));
    }

    // ---- plant (no recogniser: one result from the share of green pixels) ----

    private static Object plant(Map<String, String> params) throws BaiduError, IOException {
        BufferedImage image = rgb(readImage(imageBytes(params.get("image"))));
        double green = greenShare(image);
        Map<String, Object> result;
        if (green >= 0.15) {
            String name = "绿色植物";
            result = Http.obj("score", round(green), "name", name);
            if (parseInt(params.get("baike_num")) > 0) {
                String file = "plant-" + hex(8) + ".jpg";
                downloads.put(file, jpeg(image));
                result.put("baike_info", Http.obj(
                        "baike_url", "https://baike.baidu.com/item/" + URLEncoder.encode(name, StandardCharsets.UTF_8),
                        "image_url", BASE + "/download/" + file,
                        "description", String.format("画面中约 %d%% 的像素呈绿色，判断为绿色植物。"
                                + "此结果只按绿色像素的占比算出，不区分具体种类。", Math.round(green * 100))));
            }
        } else {
            result = Http.obj("score", round(1 - green), "name", "非植物");
        }
        return Http.obj("log_id", logId(), "result", List.of(result));
    }

    private static double greenShare(BufferedImage image) {
        float[] hsb = new float[3];
        long green = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                Color.RGBtoHSB(rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff, hsb);
                // Hue between yellow-green and cyan-green, with some colour and light.
                if (hsb[0] >= 0.17f && hsb[0] <= 0.47f && hsb[1] > 0.2f && hsb[2] > 0.15f) green++;
            }
        }
        return (double) green / ((long) image.getWidth() * image.getHeight());
    }

    // ---- document conversion ----

    private static Object docConvertRequest(Map<String, String> params) throws BaiduError {
        byte[] pdf = decode(params.get("pdf_file"));
        DocConvert task;
        try {
            task = new DocConvert(pdf, parseInt(params.get("pdf_file_num")));
        } catch (IOException e) {
            throw new BaiduError(216201, "pdf format error");
        }
        String taskId = "task-" + hex(16);
        tasks.put(taskId, task);
        task.start(taskId, () -> {
            if (task.error == null) {
                downloads.put(taskId + ".docx", task.word);
                downloads.put(taskId + ".xls", task.excel);
            }
        });
        return Http.obj("success", true, "result", Http.obj("task_id", taskId), "log_id", logId());
    }

    private static Object docConvertResult(String taskId) throws BaiduError {
        DocConvert task = taskId == null ? null : tasks.get(taskId);
        if (task == null) throw new BaiduError(282808, "task id not exist");
        try {
            // Short documents are done within this wait, so one poll is usually enough.
            task.finished.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int retCode = task.retCode;
        if (retCode == 3 && task.error != null) throw new BaiduError(282000, "internal error: " + task.error);
        boolean done = retCode == 3;
        int percent = done ? 100 : task.pages == 0 ? 0 : Math.min(99, task.pagesDone * 100 / task.pages);
        return Http.obj("success", true, "result", Http.obj("task_id", taskId,
                "ret_code", retCode, "ret_msg", RET_MSG[retCode], "percent", percent,
                "create_time", task.createTime, "start_time", task.startTime, "end_time", task.endTime,
                "result_data", Http.obj("word", done ? BASE + "/download/" + taskId + ".docx" : "",
                        "excel", done ? BASE + "/download/" + taskId + ".xls" : "")), "log_id", logId());
    }

    private static void download(HttpExchange exchange, String name) throws IOException {
        byte[] file = downloads.get(name);
        if (file == null) {
            Http.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".docx")) {
            Http.send(exchange, 200, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", file);
        } else if (name.endsWith(".xls")) {
            Http.send(exchange, 200, "application/vnd.ms-excel", file);
        } else {
            Http.send(exchange, 200, "image/jpeg", file);
        }
    }

    // ---- helpers ----

    /** Form fields, or the members of a JSON object body (enhance's EnhanceBody), as strings. */
    private static Map<String, String> params(String contentType, byte[] body) {
        if (contentType != null && contentType.startsWith("application/json")) {
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8))
                    .getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
            }
            return map;
        }
        return Http.form(new String(body, StandardCharsets.UTF_8));
    }

    private static byte[] decode(String base64) throws BaiduError {
        if (isEmpty(base64)) throw new BaiduError(216101, "not enough param");
        try {
            return Base64.getMimeDecoder().decode(base64); // the app's base64 has line breaks
        } catch (IllegalArgumentException e) {
            throw new BaiduError(216201, "image format error");
        }
    }

    /** The decoded image file, checked to be an image. */
    private static byte[] imageBytes(String base64) throws BaiduError {
        byte[] bytes = decode(base64);
        if (readImage(bytes) == null) throw new BaiduError(216201, "image format error");
        return bytes;
    }

    private static BufferedImage readImage(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** An opaque RGB copy (transparent parts on white), which JPEG can hold. */
    private static BufferedImage rgb(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, Color.WHITE, null);
        g.dispose();
        return copy;
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static Map<String, Object> error(int code, String msg) {
        return Http.obj("error_code", code, "error_msg", msg, "log_id", logId());
    }

    private static long logId() {
        return random.nextLong() & Long.MAX_VALUE;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static double round(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
