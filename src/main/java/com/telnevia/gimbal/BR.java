/*
 * Declares binding id 0, which the mapper's convertBrIdToString turns back into "_all".
 */
package com.telnevia.gimbal;

public class BR {
  public static final int _all = 0;
}
