/*
 * Renders text as a QR code bitmap of the requested size, using ZXing's QRCodeWriter with UTF-8
 * encoding and medium error correction. The module matrix is copied into an ARGB pixel array, one
 * color for set modules and another for the rest, and then written into a new bitmap. Empty text,
 * a negative dimension or an encoding failure yields null, so callers must check the result.
 */
package com.pelsanor.mall.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具
 */

public class QRCodeUtil {

    private static QRCodeUtil qrCodeUtil;

    /**
     * Created on the first call and shared afterwards; the class holds no other state, so every
     * call produces the same output for the same input.
     */
    public static QRCodeUtil getInstance() {
        if (qrCodeUtil == null) {
            qrCodeUtil = new QRCodeUtil();
        }
        return qrCodeUtil;
    }

    /**
     * 创建QR二维码的bitmap
     * @param content   扫描后的内容
     * @param width     bitmap宽
     * @param height    bitmap高
     * @return  二维码bitmap
     */
    @Nullable
    public Bitmap createQRCodeBitmap(String content, int width, int height) {
        // Black modules on a white background.
        return createQRCodeBitmap(content, width, height,
                Color.BLACK, Color.WHITE);
    }

    /**
     * 创建QR二维码的bitmap
     * @param content           扫描后的内容
     * @param width             bitmap宽
     * @param height            bitmap高
     * @param characterColor    字符的颜色
     * @param backgroundColor   背景色
     * @return  二维码bitmap
     */
    @Nullable
    public Bitmap createQRCodeBitmap(String content, int width, int height,
                                     @ColorInt int characterColor, @ColorInt int backgroundColor) {

        if (TextUtils.isEmpty(content))
            return null;
        if (width < 0 || height < 0)
            return null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            // 容错率  L: 7% M:15% Q：25% H：30%
            BitMatrix bitMatrix = new QRCodeWriter()
                    .encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // Pixels are filled row by row: in a 200-wide code, column 5 of row 2 lands at index
            // 2*200+5 = 405, which matches the stride passed to setPixels. BitMatrix.get takes the
            // column first.
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    if (bitMatrix.get(col, row)) { // 默认是黑色
                        pixels[row * width + col] = characterColor;
                    } else {
                        pixels[row * width + col] = backgroundColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
