package doricext;

import app.doric.common.MatrixCommonLibrary;

import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;

/**
 * The business script library: the bundle and the native plugins and nodes that business
 * components use ({@link MatrixCommonLibrary}, "@briralio/matrixcommon").
 */
public class BusinessDoricLibrary extends DoricLibrary {
    private final MatrixCommonLibrary matrixCommonLibrary = new MatrixCommonLibrary();

    @Override
    public void load(DoricRegistry registry) {
        matrixCommonLibrary.load(registry);
    }
}
