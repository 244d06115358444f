package com.lorvotia.gui;

final public class BuildConfig {
    final public static boolean DEBUG = true;
}
