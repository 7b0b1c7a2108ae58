/*
 * Blurs a bitmap in two passes over an int array copy of its pixels. Each pass blurs along rows
 * and writes the result transposed. The second pass, given the first pass's output with width and
 * height swapped, therefore blurs the original columns and transposes them back into place. The
 * result is always ARGB_8888.
 */
package launcher.gppady.com.myapplication.helpers;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A box blur in plain Java: each row, then each column, is averaged over 2 * radius + 1 pixels,
 * the edge pixels repeating past the border.
 */
public class BitmapBlurer {

    /** Returns a new blurred bitmap; the source is left as it is. */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, turned, width, height, radius);
        // The arrays swap roles here: turned is read, and pixels is overwritten with the final
        // image.
        blurRows(turned, pixels, height, width, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /** Blurs each row of in (width by height) and writes it as a column of out (height by width). */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            // Running sums for alpha, red, green and blue, in that order, slid one pixel per step
            // instead of being summed afresh.
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[row + clamp(i, width)], 1);
            }
            for (int x = 0; x < width; x++) {
                // Division truncates. For radius 1 over channel values 0, 30 and 60, the sums 30,
                // 90 and 150 give 10, 30 and 50, with the ends padded by copies of 0 and 60.
                out[x * height + y] = (sum[0] / size) << 24 | (sum[1] / size) << 16
                        | (sum[2] / size) << 8 | sum[3] / size;
                add(sum, in[row + clamp(x + radius + 1, width)], 1);
                add(sum, in[row + clamp(x - radius, width)], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        for (int channel = 0; channel < 4; channel++) {
            sum[channel] += sign * ((pixel >>> (24 - 8 * channel)) & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
