/*
 * Holds a single integer constant, _all, fixed at zero.
 */
package com.telnevia.edit;

public class BR {
  public static final int _all = 0;
}
