package com.velvatra.hermes.common.entity.attchment

/**
 * Holds two empty marker annotations that are kept only in source, not in compiled classes.
 */
object TokenConstant{

    @Retention(AnnotationRetention.SOURCE)
    annotation class FileType{

    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class BusinessType{

    }
}
