/*
 * Maps layout resource ids and view tags to binding objects for the data-binding framework. A
 * layout id is first translated through layoutCodes to a small local code, and only a code above
 * zero is recognized. The root view's tag must then match the expected tag string before an
 * ActivityBaseBindingImpl is built. getLayoutId runs the reverse lookup from tag to layout id, and
 * collectDependencies hands the framework the base-adapters mapper so its layouts are resolved
 * too.
 */
package com.telnevia.basic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnevia.basic.databinding.ActivityBaseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int BINDER_VERSION = 1;

  /**
   * SparseIntArray.get returns 0 for an absent key, so 0 means the layout is not handled here;
   * local codes therefore start at 1.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(R.layout.activity_base , 1);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent cmp, View[] views, int layoutId) {
    if (views == null || views.length == 0 || layoutCodes.get(layoutId) <= 0) {
      return null;
    }
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent cmp, View view, int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(cmp, view);
          }
          // A recognized layout with a mismatched tag throws here rather than falling through to
          // return null.
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        default: {
        }
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdLookup.brNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    // An unknown tag, like a null one, yields 0, the same value used for an absent layout.
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class BrIdLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);
    static {
      brNames.put(0, "_all");
    }
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);
    static {
      layoutIds.put("layout/activity_base_0", com.telnevia.basic.R.layout.activity_base);
    }
  }
}
