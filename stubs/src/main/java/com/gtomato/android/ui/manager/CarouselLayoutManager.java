// Stand-in for the com.gtomato carousel library (not served): a horizontal layout manager.
package com.gtomato.android.ui.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gtomato.android.ui.widget.CarouselView;

public class CarouselLayoutManager extends LinearLayoutManager {
    public CarouselLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    /** Items are drawn in adapter order, whatever the order asked for. */
    public void setDrawOrder(CarouselView.DrawOrder drawOrder) {
    }
}
