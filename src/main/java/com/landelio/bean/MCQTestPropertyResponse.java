/*
 * Wraps a stored history record whose JSON payload holds an MCQTestProperty, exposing the record
 * id as the test id. The payload is turned into an MCQTestProperty lazily and kept on the
 * instance.
 */
package com.landelio.bean;

import com.helper.model.HistoryModelResponse;
import com.helper.util.GsonParser;
import com.landelio.util.Logger;

import java.io.Serializable;

public class MCQTestPropertyResponse extends HistoryModelResponse implements Serializable,Cloneable {

    private MCQTestProperty testProperty;

    public int getTestId() {
        return getId();
    }

    public MCQTestProperty getTestProperty() {
        // The payload is parsed only on the first call. Later calls return the cached object, so
        // changes to the JSON data after that are not seen unless setTestProperty replaces the
        // cache.
        if(testProperty == null)
            testProperty = GsonParser.getGson().fromJson(getJsonData(),MCQTestProperty.class);
        return  testProperty;
    }

    public void setTestProperty(MCQTestProperty testProperty) {
        this.testProperty = testProperty;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * This is a shallow copy, so the copy shares the cached testProperty with the original.
     */
    @Override
    public MCQTestPropertyResponse getClone() {
        try {
            return (MCQTestPropertyResponse) clone();
        } catch (CloneNotSupportedException e) {
            Logger.d(Logger.getClassPath(getClass(),"getClone"),e.toString());
        }
        return new MCQTestPropertyResponse();
    }
}
