package app.doric.bixin;

/**
 * Resource ids the bixin script nodes use.
 */
public final class BixinResources {

    private BixinResources() {
    }

    /** The flipper's page animations: attrFirst brings a page in, attrSecond takes one out. */
    public static final class Attrs {
        public static final int attrFirst = res.R.anim.bixin_flipper_in;
        public static final int attrSecond = res.R.anim.bixin_flipper_out;
    }
}
