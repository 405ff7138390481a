package streams;

/** The stream helpers under this name: see {@link app.config.Dimens#closeQuietly}. */
public class StreamUtils extends app.config.Dimens {
}
