package event;

import java.util.Map;

/**
 * One business event as the older page tracker reports it: page, event name and its properties.
 */
public class TrackEvent {
    private String pageName;
    private String eventName;
    private Map<String, String> properties;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }
}
