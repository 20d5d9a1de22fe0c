package org.bratalin.cubepdf.pdf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.openhtmltopdf.outputdevice.helper.BaseRendererBuilder.PageSizeUnits;
import com.openhtmltopdf.outputdevice.helper.ExternalResourceControlPriority;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;
import org.bratalin.cubepdf.exception.CubePdfException;

/**
 * Renders the page from getHTML into result with openhtmltopdf's PdfRendererBuilder.
 */
public class CubePdfDocument extends CubePdfRenderer<PdfRendererBuilder> {
    public CubePdfDocument(String name) {
        super(new PdfRendererBuilder(), name);
    }
    public CubePdfDocument(String name, String path) {
        super(new PdfRendererBuilder(), name, path);
    }

    @Override
    protected void open() {
        this.renderer.toStream(this.result);
    }

    /**
     * Width and height in millimetres; 210, 297 is A4.
     */
    @Override
    protected void setPageSize(float width, float height) {
        this.renderer.useDefaultPageSize(width, height, PageSizeUnits.MM);
    }

    /**
     * Registers a TrueType file under the CSS font-family name; the font is embedded.
     */
    @Override
    protected void addFontFile(File file, String name) {
        this.renderer.useFont(file, name);
    }

    /**
     * The engine embeds the file behind a download link in the body, once it may load it.
     */
    @Override
    protected void attachFile(File file, String name, String mimetype) {
        for (ExternalResourceControlPriority priority : ExternalResourceControlPriority.values()) {
            this.renderer.useExternalResourceAccessControl((uri, type) -> true, priority);
        }
        this.addElement("<a href=\"" + file.toURI() + "\" download=\"" + name + "\" data-content-type=\""
                + mimetype + "\">" + name + "</a>");
    }

    @Override
    protected void addPageBreak() {
        this.addElement("<div style=\"page-break-after: always\"></div>");
    }

    @Override
    protected void build() {
        this.renderer.withHtmlContent(this.getHTML(), null);
        try {
            this.renderer.run();
        } catch (IOException e) {
            throw CubePdfException.of(e);
        }
    }

    /**
     * Writes to FILE_PATH/path/name, leaving out FILE_PATH or path where it is not set.
     */
    @Override
    protected void save() {
        File file = new File(filePath, this.path == null ? this.name : this.path + this.name);
        try (OutputStream outputStream = new FileOutputStream(file)) {
            this.result.writeTo(outputStream);
        } catch (IOException e) {
            throw CubePdfException.of(e);
        }
    }

    @Override
    protected InputStream readPDF() {
        return new ByteArrayInputStream(this.result.toByteArray());
    }
}
