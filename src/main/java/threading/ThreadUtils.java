package threading;

/** The thread helper under this package's name: see {@link app.util.ThreadUtils}. */
public class ThreadUtils extends app.util.ThreadUtils {
}
