/*
 * ViewModel holding one public category property, so the value survives configuration changes of
 * the component that owns it.
 */
package com.landelio.model;

import androidx.lifecycle.ViewModel;

import com.landelio.bean.MCQCategoryProperty;

public class MCQBaseModel extends ViewModel {

	public MCQCategoryProperty categoryProperty;

}
