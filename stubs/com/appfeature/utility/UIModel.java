// Stand-in for the store update feature's update dialog texts (a store service is not rebuilt).
package com.appfeature.utility;

public class UIModel {
}
