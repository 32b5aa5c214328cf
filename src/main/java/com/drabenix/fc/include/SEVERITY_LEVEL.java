/*
 * String constants passed as the severity argument when logging events.
 */
package com.drabenix.fc.include;

public final class SEVERITY_LEVEL {

  public static final String ERROR = "ERROR";
  public static final String ACCESS = "ACCESS";
  public static final String DETAIL = "DETAIL";

}
