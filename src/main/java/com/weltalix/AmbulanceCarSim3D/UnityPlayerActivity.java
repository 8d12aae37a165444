/*
 * Empty subclass exposing UnityPlayerNativeActivity under this class name and package.
 */
package com.weltalix.AmbulanceCarSim3D;

public class UnityPlayerActivity extends UnityPlayerNativeActivity{
}
