package org.bratalin.cubepdf.pdf;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

public class CubePdfElement {
    private final String elementId;
    protected String elementHtml;
    protected List<CubePdfStyle> styles;

    /**
     * A random UUID after a letter becomes the CSS class name that getStyleCSS scopes every style
     * to; a class selector cannot start with a digit.
     */
    protected CubePdfElement() {
        this("cube-" + UUID.randomUUID());
    }

    protected CubePdfElement(String elementId) {
        this.elementId = elementId;
        this.styles = new ArrayList<>();
    }

    // Turns each run of whitespace into one space, then adds one style for each top-level brace
    // block, holding the text inside it.
    protected void setStyle(String style) {
        if (style == null || style.isEmpty()) {
            return;
        }
        CharBuffer characters = CharBuffer.wrap(style.replaceAll("\\s+"," "));
        StringBuilder builder = new StringBuilder();
        int stack = 0;
        boolean inserted = true;

        while (characters.hasRemaining()) {
            char character = characters.get();

            // Braces are counted, not copied; all other characters go into the builder.
            switch (character) {
                case '{' -> {
                    if (stack == 0) {
                        inserted = false;
                        builder.setLength(0);
                    }
                    stack++;
                }
                case '}' -> stack--;
                default -> builder.append(character);
            }
            if (stack == 0 && !inserted) {
                styles.add(new CubePdfStyle(builder.toString()));
                inserted = true;
            }
        }
    }

    protected void setHTML(String elementHtml) {
        this.elementHtml = elementHtml;
    }

    protected String getElementId() {
        return this.elementId;
    }

    protected String getElementHtml() {
        return this.elementHtml;
    }

    /**
     * Each style becomes one class rule for this element, joined by spaces.
     */
    protected String getStyleCSS() {
        return styles.stream()
                .map(cssStyle -> cssStyle.getCSS(elementId))
                .filter(Objects::nonNull)
                .collect(Collectors.joining(" "));
    }
}
