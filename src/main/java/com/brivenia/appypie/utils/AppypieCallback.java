package com.brivenia.appypie.utils;

/**
 * Answer of a dialog or task: success or failure, with a value.
 */
public interface AppypieCallback<T> {
    /**
     * Which of the two fires is up to the caller: showYesAndNoAlertDialog calls failure for Yes.
     */
    void success(T value);

    void failure(T value);
}
