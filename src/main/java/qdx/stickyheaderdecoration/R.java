package qdx.stickyheaderdecoration;

public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f0300bd;
        /**
         * <p>May be a boolean value, such as "<code>true</code>" or
         * "<code>false</code>".
         */
        public static final int reverseLayout = 0x7f03012a;
        /**
         * <p>May be an integer value, such as "<code>100</code>".
         */
        public static final int spanCount = 0x7f030144;
        /**
         * <p>May be a boolean value, such as "<code>true</code>" or
         * "<code>false</code>".
         */
        public static final int stackFromEnd = 0x7f03014a;
    }
    public static final class dimen {
        /**
         * 上下拖拽滑动的速率
         */
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060093;
        /**
         * 滑动速率上限（速率为正）
         */
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060094;
        /**
         * 滑动结束速率（速率为正）
         */
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f060095;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0801ef;
    }
    public static final class styleable {
        /**
         * Use <code>android:orientation</code> instead.
         *
         * <p>May be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>horizontal</code></td><td>0</td><td></td></tr>
         * <tr><td><code>vertical</code></td><td>1</td><td></td></tr>
         * </table>
         *
         * <p>This corresponds to the global attribute resource symbol <code>orientation</code>.
         */
        public static final int RecyclerView_android_orientation = 0;
        /**
         * Use <code>android:descendantFocusability</code> instead.
         *
         * <p>May be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>beforeDescendants</code></td><td>0</td><td></td></tr>
         * <tr><td><code>afterDescendants</code></td><td>1</td><td></td></tr>
         * <tr><td><code>blocksDescendants</code></td><td>2</td><td></td></tr>
         * </table>
         *
         * <p>This corresponds to the global attribute resource symbol <code>descendantFocusability</code>.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        /**
         * Attributes that can be used with a RecyclerView.
         * These should be set in your RecyclerView's layout XML file.
         *
         * Includes:
         * <ul>
         *   <li>{@link android.R.attr#orientation android:orientation}: Use
         *   to set your RecyclerView to be vertical or horizontal. Defaults
         *   to vertical.</li>
         *   <li>{@link R.attr#layoutManager app:layoutManager}</li>
         *   <li>{@link R.attr#reverseLayout app:reverseLayout}</li>
         *   <li>{@link R.attr#spanCount app:spanCount}</li>
         *   <li>{@link R.attr#stackFromEnd app:stackFromEnd}</li>
         * </ul>
         *
         * <p>This corresponds to the global attribute resource symbol <code>RecyclerView</code>. This is an array
         * of the following constant values.</p>
         * <div><pre>&lt;declare-styleable name=&quot;RecyclerView&quot;&gt;
         * &lt;attr name=&quot;android:orientation&quot; /&gt;
         * &lt;attr name=&quot;android:descendantFocusability&quot; /&gt;
         * &lt;attr name=&quot;layoutManager&quot; /&gt;
         * &lt;attr name=&quot;reverseLayout&quot; /&gt;
         * &lt;attr name=&quot;spanCount&quot; /&gt;
         * &lt;attr name=&quot;stackFromEnd&quot; /&gt;
         * &lt;/declare-styleable&gt;</pre></div>
         */
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1, 0x7f0300bd, 0x7f03012a,
                0x7f030144, 0x7f03014a
        };
    };
}
