package model;

/**
 * A tag of LuxFilterTagGroup: its text and whether it is selected.
 */
public class TagModel {
    public String text;
    public boolean selected;

    public TagModel(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
