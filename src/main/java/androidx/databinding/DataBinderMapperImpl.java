package androidx.databinding;

/**
 * The app's binder mapper, which {@link DataBindingUtil} creates by this name. The data-binding
 * compiler generates it to merge the mappers of the app's modules; here it lists them.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.telnevia.basic.DataBinderMapperImpl());
    addMapper(new com.telnevia.gimbalCamera.DataBinderMapperImpl());
    addMapper(new com.telnevia.gimbal.DataBinderMapperImpl());
    addMapper(new com.telnevia.edit.DataBinderMapperImpl());
    addMapper(new com.telnevia.android.camera.DataBinderMapperImpl());
  }
}
