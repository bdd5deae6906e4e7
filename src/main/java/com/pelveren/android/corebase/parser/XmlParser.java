/*
 * Parses XML into a new instance of a caller-given class with XStream, first processing that
 * class's annotations and allowing the class and its package.
 */
package com.pelveren.android.corebase.parser;

import com.thoughtworks.xstream.XStream;

import java.lang.reflect.InvocationTargetException;

/**
 * Xml 数据解析器
 */
public class XmlParser extends XParser {

    private XStream xStream = new XStream();

    public XmlParser() {
        XStream.setupDefaultSecurity(xStream);
    }

    /**
     * @param content 待解析的数据
     * @param clazz   解析后返回的数据类型
     * @return T
     */
    @Override
    public <T> T parse(String content, Class<T> clazz) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // Annotation setup and type permissions build up on the shared XStream instance, so types
        // allowed by earlier calls stay allowed.
        xStream.processAnnotations(clazz);
        xStream.allowTypes(new Class[]{clazz});
        String packageName = packageNameOf(clazz);
        if (!packageName.isEmpty()) {
            xStream.allowTypesByWildcard(new String[]{packageName + ".**"});
        }
        xStream.setClassLoader(clazz.getClassLoader());
        xStream.ignoreUnknownElements();
        // Requires a no-argument constructor; fromXML fills this instance instead of creating one.
        T bean = clazz.getDeclaredConstructor().newInstance();
        return (T) xStream.fromXML(content, bean);
    }

    private static String packageNameOf(Class<?> clazz) {
        String name = clazz.getName();
        int dot = name.lastIndexOf('.');
        // For example, "com.a.Item" gives "com.a", while a class in the default package gives "",
        // which skips the wildcard.
        return dot < 0 ? "" : name.substring(0, dot);
    }
}
