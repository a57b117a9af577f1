package com.velvatra.indexable.layout;

/**
 * An entry of an {@link IndexableLayout}: the text its index letter comes from.
 */
public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
