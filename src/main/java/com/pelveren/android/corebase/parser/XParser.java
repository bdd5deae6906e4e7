package com.pelveren.android.corebase.parser;

import java.lang.reflect.InvocationTargetException;

/**
 * Turns a reply text into an object of the given class.
 */
public abstract class XParser {
    public abstract <T> T parse(String content, Class<T> clazz) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException;
}
