/*
 * A 1x1 JPEG Image for tests that hand it straight to a photo saver. Its single plane returns a
 * new buffer over the fixed JPEG bytes on every call. close only sets a flag, which tests check to
 * see that the saver released the image. Timestamp, transform, scaling mode and both strides are
 * all zero.
 */
package com.dallaren.photoremote.camera;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/** What the camera hands the photo reader: one plane holding a whole JPEG. */
public final class FakeJpegImage extends Image {
    /** The smallest JPEG that ExifInterface reads and rewrites: SOI, a scan, EOI. */
    public static final byte[] JPEG = {
        (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xDA, 0x00, 0x08, 0x01, 0x01, 0x00, 0x00, 0x3F, 0x00,
        0x12, 0x34, (byte) 0xFF, (byte) 0xD9};

    /**
     * The field is public and only close sets it, so a test can assert that the image was closed.
     */
    public boolean closed;

    @Override
    public int getFormat() {
        return ImageFormat.JPEG;
    }

    @Override
    public int getWidth() {
        return 1;
    }

    @Override
    public int getHeight() {
        return 1;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        // Each call builds a new plane array with one anonymous plane.
        return new Plane[] {new Plane() {
            @Override
            public int getRowStride() {
                return 0;
            }

            @Override
            public int getPixelStride() {
                return 0;
            }

            @Override
            public ByteBuffer getBuffer() {
                // wrap uses the JPEG array itself rather than a copy. Each returned buffer starts
                // at position 0, so every reader can read the whole image once.
                return ByteBuffer.wrap(JPEG);
            }
        }};
    }

    @Override
    public void close() {
        closed = true;
    }
}
