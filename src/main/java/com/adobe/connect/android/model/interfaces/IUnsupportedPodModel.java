/*
 * Declares the model that holds pods of one PodType: the type itself, a settable list of pods,
 * titles looked up by pod id, and a rename listener that receives the whole pod collection.
 */
package com.adobe.connect.android.model.interfaces;

import com.adobe.connect.common.constants.PodType;
import com.adobe.connect.common.data.contract.IPod;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public interface IUnsupportedPodModel extends IPodModel {
	PodType getPodType();

	void setPods(List<IPod> podData);

	List<IPod> getPods();

	String getPodTitle(Integer id);

	void addOnPodRenamed(Object context, Function<Collection<IPod>, Void> listener);
}
