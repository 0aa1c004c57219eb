/*
 * Extends ItemTouchHelper's swipe callback so that a left swipe stops at the width of a row's
 * buttons instead of dismissing the row, and paints those buttons in the gap. Three paths share
 * state. onSwiped records swipedPos and builds that row's buttons. onChildDraw paints the buttons
 * as the row slides. The list's touch listener sends taps inside the open row to clickButtonAt.
 * recoverSwipedItem resets swipedPos, clears the button cache and rebinds the row, which closes
 * it. attachSwipe must be called once for any of this to start.
 */
package com.bravovo.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Swiping a row to the left uncovers the buttons that instantiateUnderlayButton gives for it; a tap
 * on one calls its listener with the row's adapter position and closes the row.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {
    private final Context context;
    private final RecyclerView recyclerView;
    private final int buttonWidth;
    /**
     * Buttons per adapter position, built once and kept until recoverSwipedItem clears the whole
     * map.
     */
    private final Map<Integer, List<UnderlayButton>> buttonsBuffer = new HashMap<>();
    /**
     * Adapter position of the open row, or -1 when no row is open.
     */
    private int swipedPos = -1;
    private final GestureDetector gestureDetector;

    public SwipeHelper(Context context, RecyclerView recyclerView) {
        super(0, ItemTouchHelper.LEFT);
        this.context = context;
        this.recyclerView = recyclerView;
        // Each button is 80 dp wide, converted to pixels; at density 2.0 that is 160.
        buttonWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                clickButtonAt(e.getX(), e.getY());
                return true;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // With no open row, the listener does nothing and passes the event on.
                if (swipedPos < 0) {
                    return false;
                }
                RecyclerView.ViewHolder swiped = recyclerView.findViewHolderForAdapterPosition(swipedPos);
                // Touches within the open row's vertical span go to the tap detector; a press
                // anywhere else closes the row. Returning false lets the RecyclerView still handle
                // every event.
                if (swiped != null && e.getY() >= swiped.itemView.getTop() && e.getY() <= swiped.itemView.getBottom()) {
                    gestureDetector.onTouchEvent(e);
                } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    recoverSwipedItem();
                }
                return false;
            }
        });
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    public void attachSwipe() {
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Opening a different row closes the one that was open before.
        if (swipedPos != pos) {
            recoverSwipedItem();
        }
        swipedPos = pos;
        buttonsFor(viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only leftward swipes of rows still in the adapter are painted; getAdapterPosition
        // returns -1 for a row that is being removed.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0 && viewHolder.getAdapterPosition() >= 0) {
            List<UnderlayButton> buttons = buttonsFor(viewHolder);
            // Clamping dX holds the row still once its buttons are uncovered: with two buttons of
            // 160 px it stops at -320.
            dX = Math.max(dX, -buttons.size() * buttonWidth);
            View itemView = viewHolder.itemView;
            // The buttons are laid out left to right and end flush with the row's right edge.
            float left = itemView.getRight() - buttons.size() * buttonWidth;
            for (UnderlayButton button : buttons) {
                button.draw(c, left, itemView.getTop(), left + buttonWidth, itemView.getBottom());
                left += buttonWidth;
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    private List<UnderlayButton> buttonsFor(RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getAdapterPosition();
        List<UnderlayButton> buttons = buttonsBuffer.get(pos);
        if (buttons == null) {
            buttons = new ArrayList<>();
            instantiateUnderlayButton(viewHolder, buttons);
            buttonsBuffer.put(pos, buttons);
        }
        return buttons;
    }

    /** The buttons lie side by side at the swiped row's right end. */
    private void clickButtonAt(float x, float y) {
        RecyclerView.ViewHolder swiped = recyclerView.findViewHolderForAdapterPosition(swipedPos);
        List<UnderlayButton> buttons = buttonsBuffer.get(swipedPos);
        if (swiped == null || buttons == null) {
            return;
        }
        float left = swiped.itemView.getRight() - buttons.size() * buttonWidth;
        if (x >= left && x < swiped.itemView.getRight()) {
            int pos = swipedPos;
            // The button is chosen by the offset from the first button. With a right edge of 1080
            // and two 160 px buttons, left is 760; x of 1000 gives 240 / 160 = 1.5, cast to 1,
            // which is the second button.
            UnderlayButton button = buttons.get((int) ((x - left) / buttonWidth));
            // pos is kept because recovering resets swipedPos to -1; the row closes before the
            // listener runs.
            recoverSwipedItem();
            button.clickListener.onClick(pos);
        }
    }

    private void recoverSwipedItem() {
        int pos = swipedPos;
        swipedPos = -1;
        buttonsBuffer.clear();
        if (pos >= 0 && recyclerView.getAdapter() != null) {
            // Rebinding the row makes it redraw in its closed position.
            recyclerView.getAdapter().notifyItemChanged(pos);
        }
    }

    public class UnderlayButton {
        private final String text;
        private final int color;
        private final UnderlayButtonClickListener clickListener;

        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.color = color;
            this.clickListener = clickListener;
        }

        private void draw(Canvas c, float left, float top, float right, float bottom) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            c.drawRect(left, top, right, bottom, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // Subtracting half of descent plus ascent, where ascent is negative, centres the text
            // vertically on the button.
            c.drawText(text, (left + right) / 2, (top + bottom) / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }
}
