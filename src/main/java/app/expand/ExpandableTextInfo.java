/*
 * Holds a piece of text plus a list of link spans within it, each LinkInfo carrying start and end
 * offsets, a LinkType, and either a value or a title with a URL.
 */
package app.expand;

import com.mivomex.common.view.expandabletextview.app.LinkType;

import java.util.List;

public class ExpandableTextInfo {
    private String text;
    /**
     * Stays null until setLinks is called.
     */
    private List<LinkInfo> links;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<LinkInfo> getLinks() {
        return links;
    }

    public void setLinks(List<LinkInfo> links) {
        this.links = links;
    }

    public static class LinkInfo {
        private int start;

        private int end;

        private String value;

        private LinkType linkType;

        private String title;

        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public LinkType getLinkType() {
            return linkType;
        }

        public String getValue() {
            return value;
        }

        /**
         * Value form, in which title and url stay null.
         */
        public LinkInfo(int start, int end, String value, LinkType linkType) {
            this.start = start;
            this.end = end;
            this.value = value;
            this.linkType = linkType;
        }

        /**
         * Title and URL form, in which value stays null, so callers should read the getters that
         * match the constructor the instance was built with.
         */
        public LinkInfo(int start, int end, String title, String url, LinkType linkType) {
            this.start = start;
            this.end = end;
            this.title = title;
            this.url = url;
            this.linkType = linkType;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
