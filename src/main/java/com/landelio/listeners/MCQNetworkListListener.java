/*
 * Receives a fetched list, a failure, or a refresh-status flag from a network list request.
 */
package com.landelio.listeners;

import java.util.ArrayList;

public interface MCQNetworkListListener<T> {
	void onSuccess(ArrayList<T> mock);

	void onFailure(Exception e);

	void onDataRefresh(boolean status);
}
