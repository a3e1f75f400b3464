// Stand-in for the barcode library's Frame, reached by reflection from main._camera1_preview; written from its callers.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    public ByteBuffer data;
    public int width, height, format;

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder() {}

        /** The app passes ImageFormat.YV12; YV12 and NV21 both start with width*height luminance bytes. */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data; frame.width = width; frame.height = height; frame.format = format;
            return this;
        }

        public Frame build() { return frame; }
    }
}
