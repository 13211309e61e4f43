/* Stand-in for the IndicatorSeekBar library, which no registry serves: a SeekBar whose range is set in the layout. */
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
