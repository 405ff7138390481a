package util;

/** The resource helper under this name: see {@link app.res.ResourceUtils}. */
public class StringResUtils extends app.res.ResourceUtils {
}
