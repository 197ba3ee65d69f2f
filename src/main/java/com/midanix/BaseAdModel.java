package com.midanix;

import com.helper.model.base.BaseDataModel;

/**
 * Base of list models that can be ad rows (setModelId(1)).
 */
public class BaseAdModel extends BaseDataModel implements AdItem {
}
