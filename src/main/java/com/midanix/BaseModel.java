package com.midanix;

/**
 * Base of the paid module's list models; the same as BaseAdModel.
 */
public class BaseModel extends BaseAdModel {
}
