/*
 * Abstract subclass of ViBaseActivity whose initView adds nothing beyond the parent's.
 */
package com.telnevia.edit.base;

public abstract class ViMediaBaseActivity extends ViBaseActivity {

  @Override
  protected void initView() {
    super.initView();


  }


}
