/*
 * Reports a tap on the page at a given position.
 */
package library.talabat.mvp.homepagebanner;

import datamodels.Page;

public interface OnPageClickListener {
    void onPageClick(int position, Page page);
}
