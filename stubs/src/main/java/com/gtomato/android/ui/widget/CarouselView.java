// Stand-in for the com.gtomato carousel library (not served): a horizontal RecyclerView that keeps one
// selected position, tells its listeners when the selection changes and scales items by a transformer.
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.manager.CarouselLayoutManager;

public class CarouselView extends RecyclerView {

    public enum DrawOrder { FirstBack }

    public interface ViewTransformer {
        void onAttach(CarouselLayoutManager layoutManager);

        void transform(View view, float position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(CarouselView carouselView, int position, int adapterPosition, RecyclerView.Adapter adapter);

        void onItemDeselected(CarouselView carouselView, int position, int adapterPosition, RecyclerView.Adapter adapter);
    }

    public abstract static class OnScrollListener {
        public void onScrolled(CarouselView carouselView, int carouselScrollPosition, int adapterPosition, float scrollOffset) {
        }

        public void onScrollEnd(CarouselView carouselView) {
        }
    }

    private int currentPosition = NO_POSITION;
    private boolean enableFling = true;
    private ViewTransformer transformer;
    private OnScrollListener scrollListener;
    private OnItemSelectedListener itemSelectedListener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new CarouselLayoutManager(context));
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
                if (scrollListener != null) {
                    scrollListener.onScrolled(CarouselView.this, centrePosition(), centrePosition(), 0f);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    select(centrePosition());
                    if (scrollListener != null) scrollListener.onScrollEnd(CarouselView.this);
                }
            }
        });
    }

    @Override
    public CarouselLayoutManager getLayoutManager() {
        return (CarouselLayoutManager) super.getLayoutManager();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        currentPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    /** Once laid out with nothing selected yet, the first item is the selected one. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (currentPosition == NO_POSITION) select(0);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        select(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        select(position);
    }

    /** The items are not repeated around. */
    public void setInfinite(boolean infinite) {
    }

    public void setEnableFling(boolean enableFling) {
        this.enableFling = enableFling;
    }

    /** As many items show as the width holds. */
    public void setExtraVisibleChilds(int extraVisibleChilds) {
    }

    /** The selected item is the one in the centre whenever scrolling stops. */
    public void setScrollingAlignToViews(boolean alignToViews) {
    }

    public void setTransformer(ViewTransformer transformer) {
        this.transformer = transformer;
        if (transformer != null) transformer.onAttach(getLayoutManager());
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return enableFling && super.fling(velocityX, velocityY);
    }

    private int centrePosition() {
        int centre = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLeft() <= centre && child.getRight() >= centre) return getChildAdapterPosition(child);
        }
        return currentPosition;
    }

    private void applyTransformer() {
        if (transformer == null || getWidth() == 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            float width = Math.max(1, child.getWidth());
            transformer.transform(child, (childCentre - getWidth() / 2f) / width);
        }
    }

    private void select(int position) {
        Adapter adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount() || position == currentPosition) return;
        int previous = currentPosition;
        currentPosition = position;
        if (itemSelectedListener == null) return;
        if (previous != NO_POSITION) itemSelectedListener.onItemDeselected(this, previous, previous, adapter);
        itemSelectedListener.onItemSelected(this, position, position, adapter);
    }
}
