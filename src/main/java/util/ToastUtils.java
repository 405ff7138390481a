package util;

/** The toast helper under this package's name: see {@link app.util.ToastUtils}. */
public class ToastUtils extends app.util.ToastUtils {
}
