/*
 * Splash scale modes; their declared order maps resource indexes 0 to 7.
 */
package com.lannorio.android;

public enum SplashAlignMode {
  MATRIX, FIT_XY, FIT_START, FIT_CENTER, FIT_END,
  CENTER, CENTER_CROP, CENTER_INSIDE
}
