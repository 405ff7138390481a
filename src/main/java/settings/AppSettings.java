package settings;

/** The app's settings under this package's name: see {@link app.settings.AppSettings}. */
public class AppSettings extends app.settings.AppSettings {
}
