package ua.org.allevio.v1407.game2048;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
