/*
 * Builds a merged mapper that holds one added DataBinderMapperImpl.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.adobe.connect.android.mobile.DataBinderMapperImpl());
  }
}
