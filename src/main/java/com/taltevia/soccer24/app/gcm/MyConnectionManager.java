/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltevia.soccer24.app.gcm;

public class MyConnectionManager {
}
