package com.telnevia.gimbalCamera;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnevia.gimbalCamera.databinding.ActivityPrivacyBindingImpl;
import com.telnevia.gimbalCamera.databinding.ActivityThirdPartySharingListBindingImpl;
import com.telnevia.gimbalCamera.databinding.PermissionItemBindingImpl;
import com.telnevia.gimbalCamera.databinding.SysInfoActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the app shell's four data-binding layouts (activity_privacy,
 * activity_third_party_sharing_list, permission_item, sys_info_activity). Layouts of other modules
 * are resolved by the mappers listed in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYPRIVACY = 1;

  private static final int LAYOUT_ACTIVITYTHIRDPARTYSHARINGLIST = 2;

  private static final int LAYOUT_PERMISSIONITEM = 3;

  private static final int LAYOUT_SYSINFOACTIVITY = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_privacy, LAYOUT_ACTIVITYPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_third_party_sharing_list, LAYOUT_ACTIVITYTHIRDPARTYSHARINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_item, LAYOUT_PERMISSIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sys_info_activity, LAYOUT_SYSINFOACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown id, so any layout not in the table skips the
    // check and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For a known layout, the root must carry the tag "layout/<name>_0" written in its XML;
      // any other tag throws instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPRIVACY: {
          if ("layout/activity_privacy_0".equals(tag)) {
            return new ActivityPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHIRDPARTYSHARINGLIST: {
          if ("layout/activity_third_party_sharing_list_0".equals(tag)) {
            return new ActivityThirdPartySharingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_third_party_sharing_list is invalid. Received: " + tag);
        }
        case  LAYOUT_PERMISSIONITEM: {
          if ("layout/permission_item_0".equals(tag)) {
            return new PermissionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SYSINFOACTIVITY: {
          if ("layout/sys_info_activity_0".equals(tag)) {
            return new SysInfoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sys_info_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the four layouts has a <merge> root, so the switch below has no cases and this
    // overload returns null for every layout.
    if(views == null || views.length == 0) {
      return null;
    }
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
    // An unknown tag gives 0, the same "not found" result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id other than 0 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.telnevia.basic.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(BR._all, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_privacy_0", R.layout.activity_privacy);
      sKeys.put("layout/activity_third_party_sharing_list_0", R.layout.activity_third_party_sharing_list);
      sKeys.put("layout/permission_item_0", R.layout.permission_item);
      sKeys.put("layout/sys_info_activity_0", R.layout.sys_info_activity);
    }
  }
}
