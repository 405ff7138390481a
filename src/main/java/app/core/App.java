package app.core;

/** The application holder under this name: see {@link AppContext}. */
public class App extends AppContext {
}
