/*
 * Builds one PDF in the @BeforeAll step and parses it back with PDFBox, so most tests inspect that
 * shared document and not each step on its own. That document has a 100 × 150 mm page, a font
 * copied from PDFBox's own resources, a CSV attachment and a page break. A few tests build their
 * own small document and follow the same open, add, build order. The save test needs the FILE_PATH
 * environment variable to name a writable folder.
 */
package org.bratalin.cubepdf.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFileAttachment;
import org.apache.pdfbox.text.PDFTextStripper;
import org.bratalin.cubepdf.exception.CubePdfException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CubePdfDocumentTest {
    @TempDir
    static Path dir;
    static PDDocument pdf;
    static File font;

    static PDFont firstFont(PDDocument pdf) throws Exception {
        PDPage page = pdf.getPage(0);
        // Takes whichever font name the page's resources list first; if page 0 used no font,
        // next() would throw NoSuchElementException.
        return page.getResources().getFont(page.getResources().getFontNames().iterator().next());
    }

    @BeforeAll
    static void build() throws Exception {
        font = dir.resolve("font.ttf").toFile();
        // The font is copied out of the PDFBox jar into the temp folder because addFontFile takes
        // a File, not a stream.
        Files.copy(PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf"),
                font.toPath());
        CubePdfDocument document = new CubePdfDocument("a.pdf");
        // open() binds the renderer's output stream to result, so it must come before build()
        // writes the PDF.
        document.open();
        document.setPageSize(100, 150);
        document.addFontFile(font, "Cube");
        document.addStyle("body{font-family:Cube}");
        document.addElement("<p>first</p>");
        // Files.writeString returns the Path it wrote, which gives a real file for the link to
        // point at.
        document.attachFile(Files.writeString(dir.resolve("data.csv"), "a,b").toFile(), "data.csv", "text/csv");
        // The break comes after the attachment, so only "second" falls on page 2.
        document.addPageBreak();
        document.addElement("<p>second</p>");
        document.build();
        pdf = Loader.loadPDF(document.readPDF().readAllBytes());
    }

    @Test
    void joinsFragmentsIntoOnePage() {
        CubePdfDocument document = new CubePdfDocument("a.pdf");
        CubePdfElement element = new CubePdfElement("e");
        element.setHTML("<p>x</p>");
        element.setStyle("{color:blue}");
        document.addHead("<title>t</title>");
        document.addStyle("p{color:red}");
        document.addElement(element);
        document.addElement("<br/>");
        // The element's style comes back scoped to its class ".e" and follows the document's own
        // style in the one style tag.
        assertEquals("<html><head><title>t</title><style>p{color:red}.e{color:blue}</style></head><body><p>x</p><br/></body></html>",
                document.getHTML());
    }

    @Test
    void buildsPagesOfTheGivenSizeSplitAtThePageBreak() throws Exception {
        assertEquals(2, pdf.getNumberOfPages());
        // The page size is given in millimetres and PDF boxes are in points: 100 × 72 / 25.4 ≈
        // 283.5 and 150 × 72 / 25.4 ≈ 425.2, checked within 1 point.
        assertEquals(283.5, pdf.getPage(0).getMediaBox().getWidth(), 1);
        assertEquals(425.2, pdf.getPage(0).getMediaBox().getHeight(), 1);
        PDFTextStripper stripper = new PDFTextStripper();
        // Extraction starts at page 2 and runs to the last page, which is also page 2.
        stripper.setStartPage(2);
        assertEquals("second", stripper.getText(pdf).trim());
    }

    @Test
    void embedsTheFontGivenForItsFamilyName() throws Exception {
        // Embedded subset fonts get a tag prefix before the base name, so only the ending is
        // compared.
        assertTrue(firstFont(pdf).getName().endsWith("LiberationSans"));
        assertTrue(firstFont(pdf).isEmbedded());
    }

    @Test
    void rendersAnElementInItsOwnStyle() throws Exception {
        CubePdfElement element = new CubePdfElement();
        element.setHTML("<p class=\"" + element.getElementId() + "\">styled</p>");
        // Each of the two blocks gets its own class selector, so the element is drawn red in the
        // registered font.
        element.setStyle("{color: red} {font-family: Cube}");
        CubePdfDocument document = new CubePdfDocument("e.pdf");
        document.open();
        document.addFontFile(font, "Cube");
        document.addElement(element);
        document.build();
        assertTrue(firstFont(Loader.loadPDF(document.readPDF().readAllBytes())).isEmbedded());
    }

    @Test
    void attachesTheFileWithNameAndMimeType() throws Exception {
        // Assumes the attachment link is the first annotation on page 0.
        PDAnnotationFileAttachment attachment = (PDAnnotationFileAttachment) pdf.getPage(0).getAnnotations().get(0);
        assertEquals("data.csv", attachment.getFile().getFile());
        assertEquals("text/csv", ((PDComplexFileSpecification) attachment.getFile()).getEmbeddedFile().getSubtype());
    }

    @Test
    void savesUnderFilePathAndPath() throws Exception {
        // save() does not create folders, so the "saved" subfolder is made first.
        Files.createDirectories(Path.of(System.getenv("FILE_PATH"), "saved"));
        CubePdfDocument document = new CubePdfDocument("s.pdf", "saved");
        document.open();
        document.addElement("<p>s</p>");
        document.build();
        document.save();
        assertArrayEquals(document.readPDF().readAllBytes(),
                Files.readAllBytes(Path.of(System.getenv("FILE_PATH"), "saved", "s.pdf")));
    }

    @Test
    void savingIntoAMissingFolderThrows() {
        // No folder named "missing" is created, so the failing write's IOException has to come
        // back as CubePdfException.
        assertThrows(CubePdfException.class, () -> new CubePdfDocument("s.pdf", "missing").save());
    }
}
