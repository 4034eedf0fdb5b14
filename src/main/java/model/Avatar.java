/*
 * Plain holder pairing an id and name with a bitmap image.
 */
package model;

import android.graphics.Bitmap;

public class Avatar {
    public int id;
    public String name;
    public Bitmap image;
}
