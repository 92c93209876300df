package com.quameto.app.memorymatchheroes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
