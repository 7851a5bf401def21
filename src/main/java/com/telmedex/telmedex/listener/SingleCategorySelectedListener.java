/*
 * Callback interface that hands one selected MenuItem category to its implementer.
 */
package com.telmedex.telmedex.listener;

import com.telmedex.telmedex.models.MenuItem;

public interface SingleCategorySelectedListener {
    public void onCategorySelected(MenuItem categorySelected);
}
