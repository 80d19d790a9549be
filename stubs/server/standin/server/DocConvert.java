// Stands in for Baidu's document conversion engine behind BaiduServer's doc_convert endpoints: the PDF's pages are
// rendered with PDFBox, their text is read with tesseract (Ocr), and the lines are written with Apache POI as a Word
// file (.docx, one paragraph per line) and an Excel file (.xls, one row per line). A task runs on its own thread.
package standin.server;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

final class DocConvert {

    /** 1 = not started, 2 = running, 3 = done (Baidu's ret_code). */
    volatile int retCode = 1;
    volatile int pagesDone;
    volatile String error;
    final int pages;
    final String createTime;
    volatile String startTime = "";
    volatile String endTime = "";
    volatile byte[] word;
    volatile byte[] excel;
    final CountDownLatch finished = new CountDownLatch(1);

    private final byte[] pdf;

    /** Checks that the bytes are a PDF; converts the first pageLimit pages (all when pageLimit <= 0). */
    DocConvert(byte[] pdf, int pageLimit) throws IOException {
        this.pdf = pdf;
        this.createTime = Http.now();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            int count = document.getNumberOfPages();
            this.pages = pageLimit > 0 ? Math.min(pageLimit, count) : count;
        }
    }

    /** Runs the conversion on a new thread named after the task; onDone runs when it has ended. */
    void start(String taskId, Runnable onDone) {
        Thread thread = new Thread(() -> {
            retCode = 2;
            startTime = Http.now();
            try {
                List<String> lines = new ArrayList<>();
                try (PDDocument document = Loader.loadPDF(pdf)) {
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < pages; i++) {
                        lines.addAll(Ocr.lines(renderer.renderImageWithDPI(i, 200, ImageType.RGB)));
                        pagesDone = i + 1;
                    }
                }
                word = toWord(lines);
                excel = toExcel(lines);
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            endTime = Http.now();
            onDone.run();
            retCode = 3;
            finished.countDown();
        }, "doc-convert-" + taskId);
        thread.setDaemon(true);
        thread.start();
    }

    private static byte[] toWord(List<String> lines) throws IOException {
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String line : lines) {
                document.createParagraph().createRun().setText(line);
            }
            document.write(out);
            return out.toByteArray();
        }
    }

    private static byte[] toExcel(List<String> lines) throws IOException {
        try (HSSFWorkbook workbook = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet("Sheet1");
            for (int i = 0; i < lines.size(); i++) {
                sheet.createRow(i).createCell(0).setCellValue(lines.get(i));
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }
}
