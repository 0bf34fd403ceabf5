package cn.dalmelin.greetingcard;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
