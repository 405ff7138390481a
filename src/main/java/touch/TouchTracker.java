package touch;

import java.io.File;

import app.project.BaseProject;

/**
 * The touch tracker a scrolling text view keeps: it records the velocity units (milliseconds)
 * it was made for.
 */
public final class TouchTracker {
    public final int units;

    /** The project whose output the view shows, set before its text. */
    public BaseProject project;

    public TouchTracker(int units) {
        this.units = units;
    }

    public void setProject(BaseProject project) {
        this.project = project;
    }

    /** The text with the project's directory left off the paths in it, so they read as the project's file names. */
    public String toDisplayText(String text) {
        File dir = project == null ? null : project.projectDir;
        return dir == null ? text : text.replace(dir.getAbsolutePath() + File.separator, "");
    }
}
