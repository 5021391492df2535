package com.brivenia.appypie.utils;

/**
 * Hands a result of type T back to the one who asked for it.
 */
public interface CallbackResponse<T> {
}
