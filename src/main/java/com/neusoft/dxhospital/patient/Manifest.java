/*
 * Holds the application's custom message permission name as a string constant.
 */
package com.neusoft.dxhospital.patient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.neusoft.hsyk.patient.permission.JPUSH_MESSAGE";
  }
}
