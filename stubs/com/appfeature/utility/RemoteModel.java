// Stand-in for the store update feature's check result (a store service is not rebuilt).
package com.appfeature.utility;

public class RemoteModel {
}
