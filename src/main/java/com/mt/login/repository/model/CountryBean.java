/*
 * Country entry with a display name and a code, where getFieldIndexBy exposes the name as the key
 * the indexable list sorts and groups on.
 */
package com.mt.login.repository.model;

import com.velvatra.indexable.layout.IndexableEntity;

import java.io.Serializable;

/**
 * Title: 国家实体类
 */

public class CountryBean implements IndexableEntity,Serializable {
    public String countryName;
    public String countryCode;

    public CountryBean(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    @Override
    public String getFieldIndexBy() {
        return this.countryName;
    }

    @Override
    public void setFieldIndexBy(String namePinyin) {
        this.countryName = namePinyin;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }
}
