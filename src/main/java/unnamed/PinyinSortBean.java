package unnamed;

/**
 * Base for list entries sorted by the pinyin of a text and grouped under letter headers.
 */
public abstract class PinyinSortBean {

    /** The text whose pinyin gives the sort key. */
    public abstract String getTarget();

    /** Whether this entry is sorted by pinyin at all. */
    public abstract boolean isNeedToPinyin();

    /** Whether this entry shows a letter header. */
    public abstract boolean isShowSuspension();
}
