/*
 * Abstract base that builds one HTML page in three in-memory buffers (head markup, body markup and
 * CSS) and joins them in getHTML. Subclasses hold a renderer of type T and supply the PDF steps:
 * open, page size, fonts, attachments, page breaks, build, save and reading the result. Adding a
 * CubePdfElement writes its HTML to the body and its class-scoped rules to the style buffer in the
 * same call.
 */
package org.bratalin.cubepdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bratalin.cubepdf.exception.CubePdfException;

public abstract class CubePdfRenderer<T> {
    protected static final String filePath;
    static {
        // Read once when the class loads; the value is null if the FILE_PATH environment variable
        // is unset.
        filePath = System.getenv().get("FILE_PATH");
    }
    protected String name;
    protected String path;
    protected T renderer = null;
    protected ByteArrayOutputStream result = new ByteArrayOutputStream();
    protected final ByteArrayOutputStream head = new ByteArrayOutputStream();
    protected final ByteArrayOutputStream body = new ByteArrayOutputStream();
    protected final ByteArrayOutputStream styl = new ByteArrayOutputStream();

    protected CubePdfRenderer(T renderer, String name) {
        this.renderer = renderer;
        this.name = name;
    }
    protected CubePdfRenderer(T renderer, String name, String path) {
        this(renderer, name);
        // A non-empty path gets a trailing slash so a file name can be appended directly: "out"
        // becomes "out/", and "" stays "". A null path fails here on isEmpty.
        if (!path.isEmpty() && path.charAt(path.length() - 1) != '/') {
            path = path + "/";
        }
        this.path = path;
    }

    protected void writeString(OutputStream outputStream, String string) {
        try {
            // String.getBytes encodes with the platform default charset.
            outputStream.write(string.getBytes());
        } catch (IOException e) {
            // Turns the checked IOException into the unchecked CubePdfException so callers need no
            // throws clause.
            throw CubePdfException.of(e);
        }
    }

    protected void addHead(String string) {
        this.writeString(this.head, string);
    }
    protected void addElement(CubePdfElement element) {
        this.writeString(this.body, element.getElementHtml());
        this.writeString(this.styl, element.getStyleCSS());
    }

    protected void addElement(String string) {
        this.writeString(this.body, string);
    }

    protected void addStyle(String string) {
        this.writeString(this.styl, string);
    }
    protected String getHTML() {
        // Concatenating each buffer calls toString, which decodes its bytes with the platform
        // default charset. All CSS goes into a single style element placed after the head markup.
        return "<html><head>"+this.head+"<style>"+this.styl+"</style></head><body>"+body+"</body></html>";
    }

    protected abstract void open();

    protected abstract void setPageSize(float width, float height);

    protected abstract void addFontFile(File file, String name);

    protected abstract void attachFile(File file, String name, String mimetype);

    protected abstract void addPageBreak();
    protected abstract void build();

    protected abstract void save();

    protected abstract InputStream readPDF();

    protected void close() throws IOException {
        this.result.close();
        this.head.close();
        this.body.close();
        this.styl.close();
    }
}
