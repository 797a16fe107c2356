// Stand-in for LoopViewPager (a third-party view placed in android.support.v4.view): a ViewPager.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pages here never wrap around: this class is a plain ViewPager, unlike LoopViewPager, which loops
 * from the last page back to the first.
 */
public class LoopViewPager extends ViewPager {
    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
