package panel;

import com.velvatra.lux.component.keyboard.view.panel.KeyboardPanelHost;

/**
 * Hears what a {@link keyboard.KeyboardHelper} does with the soft keyboard and its panels.
 */
public interface KeyboardPanelListener {

    /** A panel was laid out: its top, the window height, the panel height and the last keyboard height. */
    void onPanelSizeChanged(KeyboardPanelHost self, boolean showing, int top, int all, int panelHeight, int keyboardHeight);

    void onPanelShow(KeyboardPanelHost panel);

    /** Keyboard and every panel are hidden. */
    void onHideAll();

    void onShowKeyboard();
}
