package com.helper.network;

import com.helper.model.base.BaseDataModel;
import com.helper.util.GsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Parses the servers' answers: a JSON object whose "data" (or another key) holds the payload,
 * with the base paths of images and PDFs beside it under the keys set here.
 */
public class BaseNetworkManager {

    /**
     * Public and mutable: a changed key applies to every later parseConfigData call.
     */
    public static String keyImagePath = "image_path";
    public static String keyPdfPath = "pdf_path";

    public interface ParserConfigData<T> {
        void onSuccess(T response, String imagePath, String pdfPath);

        void onFailure(Exception e);
    }

    public interface ParserConfigDataSimple<T> {
        void onSuccess(T response);

        void onFailure(Exception e);
    }

    public static <T> void parseConfigData(String data, String objectKey, Type type, ParserConfigData<T> callback) {
        JSONObject object;
        T response;
        try {
            object = new JSONObject(data);
            response = parse(object, objectKey, type);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        // Called outside the try, so an exception thrown inside onSuccess reaches the caller and
        // does not also fire onFailure. optString gives "" for an absent path key.
        callback.onSuccess(response, object.optString(keyImagePath), object.optString(keyPdfPath));
    }

    public static <T> void parseConfigData(String data, Type type, ParserConfigDataSimple<T> callback) {
        T response;
        try {
            // This form always reads "data" and drops any path keys.
            response = parse(new JSONObject(data), "data", type);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(response);
    }

    private static <T> T parse(JSONObject object, String objectKey, Type type) throws JSONException {
        // optString gives "" for a missing key, and Gson returns null for empty input, so a
        // missing key becomes the exception below. Malformed JSON throws from Gson and reaches the
        // callers' catch.
        T response = GsonParser.getGson().fromJson(object.optString(objectKey), type);
        if (response == null) {
            throw new JSONException("No " + objectKey + " in response");
        }
        return response;
    }

    /**
     * Gives each model of the list the base paths its image and PDF names are relative to.
     */
    public static <T> List<T> addBaseUrlOnList(List<T> list, String imagePath, String pdfPath) {
        // A null list comes back as null. The items are changed in place and the same list is
        // returned. Items that are not BaseDataModel are skipped.
        if (list != null) {
            for (T item : list) {
                if (item instanceof BaseDataModel) {
                    ((BaseDataModel) item).setImagePath(imagePath);
                    ((BaseDataModel) item).setPdfPath(pdfPath);
                }
            }
        }
        return list;
    }
}
