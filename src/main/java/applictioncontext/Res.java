package applictioncontext;

import cn.com.smartdoor.adphone_smartdoor.R;

/**
 * Short alias of the app's generated R class. Each field holds an instance of the matching R
 * nested class, so both {@code Res.layout.name} (static access through the field) and
 * {@code R.layout layout = Res.layout} work.
 */
public class Res {

    public static final R.anim anim = new R.anim();

    public static final R.array array = new R.array();

    public static final R.color color = new R.color();

    public static final R.drawable drawable = new R.drawable();

    public static final R.id id = new R.id();

    public static final R.layout layout = new R.layout();

    public static final R.mipmap mipmap = new R.mipmap();

    public static final R.string string = new R.string();

    public static final R.style style = new R.style();

    public static final R.raw raw = new R.raw();
}
