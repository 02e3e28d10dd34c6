package ddd.mtrore.app;

import stubserver.Server;

/** Robolectric takes this in place of MyApp: the replacement server runs before the app's start sends its requests. */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        try {
            Server.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
