package com.telnevia.gimbalCamera;

/**
 * Holds only id 0: the app shell's data-binding layouts declare no variables, so
 * DataBinderMapperImpl.InnerBrLookup maps this single id back to the name "_all".
 */
public class BR {
  public static final int _all = 0;
}
