/*
 * Callback type with one method that receives a new title string.
 */
package com.taltevia.soccer24.app.gcm;

public interface TitleChange {
    void set(String title);
}
