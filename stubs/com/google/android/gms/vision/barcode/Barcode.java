// Stand-in for the barcode library's Barcode, reached by reflection from main._createdetector and main._camera1_preview; written from its callers.
package com.google.android.gms.vision.barcode;

public class Barcode {
    /** 0 here: the stand-in detector always lets ZXing try every format, whatever is asked for. */
    public static final int ALL_FORMATS = 0;

    public String rawValue;
}
