package resources;

/** The resource helper under this package's name: see {@link app.res.ResourceUtils}. */
public class ResourceUtils extends app.res.ResourceUtils {
}
