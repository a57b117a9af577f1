/*
 * Lazily creates one shared instance and keeps one CustomParam whose fields init copies from the
 * init model. createContentEntity copies a record builder's fields into a new ContentEntity
 * stamped with the current time. Until init runs, the custom fields stay null apart from platform.
 */
package com.velvatra.demeter.function;

import com.velvatra.demeter.entity.ContentEntity;
import com.velvatra.demeter.entity.CustomParam;
import com.velvatra.demeter.entity.DemeterInitModel;

import tracking.ContentRecord;

/**
 * Holds the app fields given at init and turns record builders into uploadable entities.
 */
public class DemeterPackage {

    /**
     * Volatile so the double-checked read in getInstance sees a fully built object.
     */
    private static volatile DemeterPackage instance;

    private final CustomParam customParam = new CustomParam();

    public static DemeterPackage getInstance() {
        if (instance == null) {
            synchronized (DemeterPackage.class) {
                if (instance == null) {
                    // The instance comes from DemeterPackageFactory rather than the constructor.
                    instance = DemeterPackageFactory.INSTANCE.invoke();
                }
            }
        }
        return instance;
    }

    public void init(DemeterInitModel model) {
        customParam.appVersion = model.getAppVersion();
        customParam.appId = model.getAppId();
        // Stores the enum constant's name, or null when the model has no app type.
        customParam.appType = model.getAppType() == null ? null : model.getAppType().name();
        customParam.channel = model.getChannel();
    }

    public CustomParam getCustomParam() {
        // Returns the live object, not a copy, so a later init is visible to earlier callers.
        return customParam;
    }

    public ContentEntity createContentEntity(ContentRecord.Builder builder) {
        ContentEntity entity = new ContentEntity();
        entity.bizId = builder.bizId;
        entity.subBizId = builder.subBizId;
        entity.reason = builder.reason;
        entity.content = builder.content;
        // The time is taken when the entity is created, not when the builder was filled.
        entity.time = System.currentTimeMillis();
        return entity;
    }
}
