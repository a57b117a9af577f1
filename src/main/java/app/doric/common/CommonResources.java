/*
 * Groups fixed int constants into three nested holders, Layouts, Attrs and Ids, so other code can
 * refer to each value by a name; the values are plain literals and nothing here checks them.
 */
package app.doric.common;

/**
 * 资源 id
 */
public final class CommonResources {

    public static final class Layouts {

        public static final int layoutFirst = 2131558493;
        public static final int layoutSecond = 2131558499;
    }

    public static final class Attrs {

        public static final int attrFirst = 2130772075;
        public static final int attrSecond = 2130772080;
    }

    public static final class Ids {

        public static final int idFirst = 2131362489;
        public static final int idSecond = 2131362490;
        public static final int idThird = 2131362491;
        public static final int idFourth = 2131362710;
        public static final int idFifth = 2131362747;
    }
}
