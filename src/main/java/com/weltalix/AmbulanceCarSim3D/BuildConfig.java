package com.weltalix.AmbulanceCarSim3D;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
