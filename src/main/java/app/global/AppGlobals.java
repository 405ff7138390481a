package app.global;

import app.codeexample.CodeExampleRepo;
import app.dataloader.BasicStaticResourceManager;

/** The code-example store the home page lists: the app's one CodeExampleRepo. */
public final class AppGlobals {

    public static final BasicStaticResourceManager codeExampleManager = CodeExampleRepo.INSTANCE;

    private AppGlobals() {
    }
}
