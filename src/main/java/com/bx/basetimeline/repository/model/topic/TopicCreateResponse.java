/*
 * Result of creating a topic. Its package-private fields are read and written through getters and
 * setters, and toString prints every field on one line; the report flag and the report scheme are
 * carried alongside the topic data.
 */
package com.bx.basetimeline.repository.model.topic;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class TopicCreateResponse implements Serializable {

    /**
     * String fields are wrapped in single quotes, so a null title prints as title='null', which
     * looks the same as the text null; topicId and isCanReport print bare.
     */
    @Override
    public String toString() {
        // The i and o calls with the same id, 117580, bracket the method body for the imported
        // trace library.
        AppMethodBeat.i(117580);
        String topicCreateResponse = "TopicCreateResponse{" +
                "topicId=" + topicId +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", timelineText='" + timelineText + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isCanReport=" + isCanReport +
                ", reportScheme='" + reportScheme + '\'' +
                '}';
        AppMethodBeat.o(117580);
        return topicCreateResponse;
    }

    /**
     * 话题id
     */
    long topicId;

    /**
     * 话题名称
     */
    String title;

    /**
     * 话题描述
     */
    String desc;

    /**
     * 动态预览文案
     */
    String timelineText;

    /**
     * 话题图标
     */
    String imageUrl;

    boolean isCanReport;

    String reportScheme;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTimelineText() {
        return timelineText;
    }

    public void setTimelineText(String timelineText) {
        this.timelineText = timelineText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isCanReport() {
        return isCanReport;
    }

    /**
     * The setter is named setCanReport rather than setIsCanReport, so, together with isCanReport,
     * bean-style tools see a property called canReport.
     */
    public void setCanReport(boolean canReport) {
        isCanReport = canReport;
    }

    public String getReportScheme() {
        return reportScheme;
    }

    public void setReportScheme(String reportScheme) {
        this.reportScheme = reportScheme;
    }

}
