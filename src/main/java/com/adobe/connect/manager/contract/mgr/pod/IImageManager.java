/*
 * Image content contract that exposes the image data holder and a URL.
 */
package com.adobe.connect.manager.contract.mgr.pod;

import com.adobe.connect.manager.contract.data_holder.IManagerImageData;

public interface IImageManager extends IContentTypeManager {

    IManagerImageData getImageData();

    String getURL();
}
