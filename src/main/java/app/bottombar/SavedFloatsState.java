package app.bottombar;

import shape.ShapeTreatment;

/**
 * Implementing Cloneable lets Object.clone copy these four floats instead of throwing.
 */
public final class SavedFloatsState extends ShapeTreatment implements Cloneable {
    public float savedX;
    public float savedY;
    public float savedWidth;
    public float savedHeight;
}
