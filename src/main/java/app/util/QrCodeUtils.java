/*
 * Renders text as a QR code Bitmap. ZXing's QRCodeWriter encodes the content in UTF-8 with no
 * quiet-zone margin into a BitMatrix, and each module becomes an opaque black or white pixel in an
 * ARGB_8888 bitmap. Null or empty content and encoding failures return null.
 */
package app.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * 生成二维码
     * @param content    要编码的内容
     * @param width      二维码的宽
     * @param height     二维码的高
     * @return 二维码图片，内容为空或编码失败时返回 null
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            //配置参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 removes the blank border, so dark modules can reach the bitmap edges.
            hints.put(EncodeHintType.MARGIN,"0");

            // The writer scales the code to fill the requested size, so matrix.get(x, y) is in
            // range for every pixel the loops visit.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    width, height, hints);

            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row; with width 200, the pixel at x 3, y 2
                        // lands at index 403.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because each row in pixels holds exactly width entries.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


}
