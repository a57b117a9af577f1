package mineres;

/**
 * Resource ids of the mine pages that their view models name through this holder.
 */
public final class MineResourceIds {

    private MineResourceIds() {
    }

    public static final class StringIds {
        /** Shown when the user is put on the black list. */
        public static final int stateOnTip = R.string.mine_black_state_on_tip;
        /** Shown when the user is taken off the black list. */
        public static final int stateOffTip = R.string.mine_black_state_off_tip;
    }
}
