/*
 * EdgeTreatment subclass that adds only four public float fields for a saved position and size.
 */
package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

public final class SavedFloatsState extends EdgeTreatment implements Cloneable {
    public float savedX;
    public float savedY;
    public float savedWidth;
    public float savedHeight;
}
