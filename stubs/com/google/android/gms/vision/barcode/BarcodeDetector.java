// Stand-in for the barcode library's BarcodeDetector, reached by reflection from main._createdetector and main._camera1_preview; written from its callers. Decoding is done by ZXing.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import java.nio.ByteBuffer;

public class BarcodeDetector {
    public static class Builder {
        public Builder(Context context) {}

        /** Ignored: ZXing's reader tries all formats (the app only asks for ALL_FORMATS). */
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() { return new BarcodeDetector(); }
    }

    public boolean isOperational() { return true; }

    /** Decodes the luminance plane (the first width*height bytes); one Barcode per code found, keys 0..n-1. */
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        byte[] luma = new byte[frame.width * frame.height];
        ByteBuffer data = frame.data.duplicate();
        data.rewind();
        data.get(luma);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                luma, frame.width, frame.height, 0, 0, frame.width, frame.height, false);
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
            for (int i = 0; i < results.length; i++) {
                Barcode b = new Barcode();
                b.rawValue = results[i].getText();
                found.put(i, b);
            }
        } catch (ReaderException e) {
            // nothing found: empty array
        }
        return found;
    }
}
