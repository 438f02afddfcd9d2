/*
 * Wraps ImageIO so that a read which yields no image throws an IOException instead of returning
 * null, and so that any Image, whatever its kind, can be written: it is first drawn into an ARGB
 * buffer that ImageIO can encode. Whether a file can be read is judged from its name's suffix
 * alone.
 */
package com.ti.eps.awt.imageIO;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Reads and writes images through javax.imageio.
 */
public class ImageReaderWriter {

    public static boolean isAbleToRead(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot, such as "README", is never readable; for "a.tar.png" only "png" is
        // checked.
        return dot >= 0 && ImageIO.getImageReadersBySuffix(name.substring(dot + 1)).hasNext();
    }

    public static Image read(File file) throws IOException {
        return check(ImageIO.read(file));
    }

    public static Image read(InputStream in) throws IOException {
        return check(ImageIO.read(in));
    }

    private static Image check(Image image) throws IOException {
        if (image == null) {
            throw new IOException("Not an image that can be read");
        }
        return image;
    }

    /**
     * Writes the image in the named format, such as "png".
     */
    public static void write(Image image, String formatName, OutputStream out) throws IOException {
        // ImageIcon waits for the image to load fully, so the width and height read next are known
        // instead of -1 for an image still loading.
        Image loaded = new ImageIcon(image).getImage();
        BufferedImage buffered = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffered.createGraphics();
        g.drawImage(loaded, 0, 0, null);
        g.dispose();
        if (!ImageIO.write(buffered, formatName, out)) {
            throw new IOException("No writer for " + formatName);
        }
    }
}
