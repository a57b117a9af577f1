package com.velvatra.doric.common.audio;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.plugin.DoricJavaPlugin;

/**
 * The script side's audio recorder. Scripts reach it as "audioRecorder"; no script method of it
 * is called from the app.
 */
@DoricPlugin(name = "audioRecorder")
public class AudioRecorderPlugin extends DoricJavaPlugin {

    public AudioRecorderPlugin(DoricContext doricContext) {
        super(doricContext);
    }
}
