/*
 * Holds one CSS declaration block and wraps it in a class selector for a given element id.
 */
package org.bratalin.cubepdf.pdf;

public class CubePdfStyle {
    private final String style;
    public CubePdfStyle(String style) {
        this.style = style;
    }
    public String getStyle() {
        return this.style;
    }
    /**
     * elementId "id" with style "color:red" gives ".id{color:red}".
     */
    public String getCSS(String elementId) {
        return "."+elementId+"{"+style+"}";
    }
}
