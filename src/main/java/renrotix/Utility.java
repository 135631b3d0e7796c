/*
 * Converts between a JavaFX Color and a packed 0xRRGGBB integer, dropping opacity.
 */
package renrotix;

import javafx.scene.paint.Color;

public class Utility {
    
    /**
     * Channels truncate to 0-255; for example pure red gives 255 << 16 = 16711680.
     */
    public static int toRgbInt(Color javaFXColor) {
        short r = (short) (javaFXColor.getRed() * 255);
        short g = (short) (javaFXColor.getGreen() * 255);
        short b = (short) (javaFXColor.getBlue() * 255);
        return (r << 16) + (g << 8) + b;
    }
    
    public static Color fromRgbInt(int rgb) {
        // Only the low 24 bits count; the result is fully opaque.
        java.awt.Color awtColor = new java.awt.Color(rgb);
        double r = awtColor.getRed() / 255.0;
        double g = awtColor.getGreen() / 255.0;
        double b = awtColor.getBlue() / 255.0;
        return new Color(r, g, b, 1f);
    }
    
}
