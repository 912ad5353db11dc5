/*
 * Immutable holder for one image's location string, width, height and overlay flag; all four are
 * fixed in the constructor and handed back unchanged by the interface getters.
 */
package com.adobe.connect.manager.impl.data_holder;

import com.adobe.connect.manager.contract.data_holder.IManagerImageData;

public class ManagerImageData implements IManagerImageData {

	private final String imageUrl;
	private final double width;
	private final double height;
	private final boolean isOverlaid;

	public ManagerImageData(String imageUrl, double width, double height, boolean isOverlaid) {
		this.imageUrl = imageUrl;
		this.width = width;
		this.height = height;
		this.isOverlaid = isOverlaid;
	}

	@Override
	public String getUrl() {
		return imageUrl;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public boolean isOverlaid() {
		return isOverlaid;
	}
}
