package app.context;

/** The application holder under this package's name: see {@link app.core.AppContext}. */
public class AppContext extends app.core.AppContext {
}
