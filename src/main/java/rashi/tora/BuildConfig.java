package rashi.tora;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
