package com.peldato.m3gb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
