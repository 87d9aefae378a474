package com.a.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Replacement for the QR encoder the app was built with (not available here): its builder takes
 * the contents and their type, and the encoder draws them as a QR code, encoded by zxing.
 */
public final class QrEncoder {

    private static final int SIZE = 300;
    private final String contents;

    private QrEncoder(String contents) {
        this.contents = contents;
    }

    /** The QR code as a black-on-white bitmap, or null when the contents can't be encoded. */
    public Bitmap encodeAsBitmap() {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    public static final class Builder {
        private String contents;

        public Builder(Context context) {
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        /** The contents' type; a URI is encoded as it is. */
        public Builder setParsedResultType(ParsedResultType type) {
            return this;
        }

        public QrEncoder build() {
            return new QrEncoder(contents);
        }
    }
}
