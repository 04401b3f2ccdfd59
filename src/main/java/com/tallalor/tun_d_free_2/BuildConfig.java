package com.tallalor.tun_d_free_2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
