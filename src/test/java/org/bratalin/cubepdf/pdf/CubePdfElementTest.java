/*
 * Checks that setStyle turns each top-level brace block into a rule scoped to the element's class,
 * and that generated ids start with a letter.
 */
package org.bratalin.cubepdf.pdf;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CubePdfElementTest {
    static String css(String style) {
        CubePdfElement element = new CubePdfElement("e");
        element.setStyle(style);
        return element.getStyleCSS();
    }

    @Test
    void setStyleKeepsTheTextInsideEachTopLevelBlock() {
        assertEquals(".e{color: red}", css("{color: red}"));
        assertEquals(".e{color:red} .e{font-weight:bold}", css("{color:red}{font-weight:bold}"));
        assertEquals(".e{border: 1px solid black}", css("{border:\n  1px solid black}"));
        // Any selector text before a brace is dropped, and only the block body is kept.
        assertEquals(".e{color:red}", css("p {color:red}"));
        assertEquals("", css(""));
        assertEquals("", css(null));
    }

    @Test
    void generatedIdsStartWithALetter() {
        // Fifty fresh ids are checked, because a CSS class selector cannot begin with a digit.
        for (int i = 0; i < 50; i++) {
            assertTrue(Character.isLetter(new CubePdfElement().getElementId().charAt(0)));
        }
    }
}
