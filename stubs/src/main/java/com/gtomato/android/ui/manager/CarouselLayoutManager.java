// Stand-in for the com.gtomato carousel library (not served): a horizontal layout manager with a draw order.
package com.gtomato.android.ui.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gtomato.android.ui.widget.CarouselView;

public class CarouselLayoutManager extends LinearLayoutManager {
    private CarouselView.DrawOrder drawOrder = CarouselView.DrawOrder.FirstBack;

    public CarouselLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setDrawOrder(CarouselView.DrawOrder drawOrder) {
        this.drawOrder = drawOrder;
    }

    public CarouselView.DrawOrder getDrawOrder() {
        return drawOrder;
    }
}
