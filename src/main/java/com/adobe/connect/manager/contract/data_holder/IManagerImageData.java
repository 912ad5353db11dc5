/*
 * Describes an image by URL, size and an overlay flag.
 */
package com.adobe.connect.manager.contract.data_holder;

public interface IManagerImageData {
	public String getUrl();

	public double getWidth();

	public double getHeight();

	boolean isOverlaid();
}
