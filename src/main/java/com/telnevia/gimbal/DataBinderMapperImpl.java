/*
 * Maps layout resource ids and root-view tags to data-binding objects for this module, which
 * registers only the activity_horizontal_calibration layout, and names three further mappers as
 * dependencies. getDataBinder turns the resource id into a local code through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds the binding. getLayoutId and
 * convertBrIdToString answer the reverse lookups from the two inner tables.
 */
package com.telnevia.gimbal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnevia.gimbal.databinding.ActivityHorizontalCalibrationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes must stay above zero, because SparseIntArray.get returns 0 for an unregistered
   * layout and the callers test for > 0.
   */
  private static final int LAYOUT_ACTIVITYHORIZONTALCALIBRATION = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_horizontal_calibration, LAYOUT_ACTIVITYHORIZONTALCALIBRATION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout id on a view with no tag is an error, not a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHORIZONTALCALIBRATION: {
          // Only this exact tag is accepted for the layout; any other tag throws instead of
          // returning null.
          if ("layout/activity_horizontal_calibration_0".equals(tag)) {
            return new ActivityHorizontalCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_horizontal_calibration is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The switch below has no cases, so even a registered layout with a tagged first view ends in
    // a null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives null from the map, which is turned into 0 before unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.telnevia.basic.DataBinderMapperImpl());
    result.add(new com.telnevia.edit.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_horizontal_calibration_0", R.layout.activity_horizontal_calibration);
    }
  }
}
