package com.midanix;

/**
 * A list row that may stand for an ad: model id 1 marks an ad row.
 */
public interface AdItem {
    /**
     * BaseAdModel implements this through the getModelId it inherits from BaseDataModel.
     */
    int getModelId();
}
