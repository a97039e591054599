/*
 * Replacement for the gesture-lock view (com.lock.pattern.locus), which no registry serves: a 3x3
 * grid of circles; a drag joins cells into a pattern that is reported to an OnPatternListener.
 * Cell.toString() is stable, as the app stores a pattern by its list's toString().
 */
package com.lock.pattern.locus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    public enum DisplayMode { Correct, Animate, Wrong }

    public interface OnPatternListener {
        void onPatternStart();
        void onPatternCleared();
        void onPatternCellAdded(List<Cell> pattern);
        void onPatternDetected(List<Cell> pattern);
    }

    public static class Cell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() { return row; }

        public int getColumn() { return column; }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    private final Cell[][] cells = new Cell[3][3];
    private final boolean[][] selected = new boolean[3][3];
    private final ArrayList<Cell> pattern = new ArrayList<Cell>();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private int pathColorCorrect = 0xFF3B8FE5;
    private int pathColorWrong = 0xFFFF0000;
    private Bitmap circleNormal, circleTouched, circleWrong, dotTouched, dotWrong;
    private float touchX = -1, touchY = -1;
    private boolean inProgress;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                cells[r][c] = new Cell(r, c);
            }
        }
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(8f);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4f);
    }

    /** Images of the cells: untouched circle, touched circle, wrong circle, touched dot, wrong dot. */
    public void setBitmap(int circleNormalRes, int circleTouchedRes, int circleWrongRes, int dotTouchedRes, int dotWrongRes) {
        circleNormal = BitmapFactory.decodeResource(getResources(), circleNormalRes);
        circleTouched = BitmapFactory.decodeResource(getResources(), circleTouchedRes);
        circleWrong = BitmapFactory.decodeResource(getResources(), circleWrongRes);
        dotTouched = BitmapFactory.decodeResource(getResources(), dotTouchedRes);
        dotWrong = BitmapFactory.decodeResource(getResources(), dotWrongRes);
        invalidate();
    }

    public void setPathPaintColorWrong(int color) {
        pathColorWrong = color;
        invalidate();
    }

    public void setPathPaintColorCorrect(int color) {
        pathColorCorrect = 0xFF000000 | color;
        invalidate();
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                selected[r][c] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    /** Clears the pattern after the given delay in milliseconds. */
    public void clearPattern(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    private Cell hit(float x, float y) {
        float size = cellSize();
        float radius = size / 3f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c), dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return cells[r][c];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        if (!pattern.isEmpty()) {
            // a cell passed over between two chosen cells joins the pattern too
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            if (Math.abs(dr) != 1 && Math.abs(dc) != 1 && (dr % 2 == 0) && (dc % 2 == 0)) {
                Cell mid = cells[last.row + dr / 2][last.column + dc / 2];
                if (!selected[mid.row][mid.column]) {
                    selected[mid.row][mid.column] = true;
                    pattern.add(mid);
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(hit(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    addCell(hit(x, y));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        touchX = x;
        touchY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean wrong = displayMode == DisplayMode.Wrong;
        int color = wrong ? pathColorWrong : pathColorCorrect;
        float size = cellSize();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                boolean on = selected[r][c];
                Bitmap circle = on ? (wrong ? circleWrong : circleTouched) : circleNormal;
                Bitmap dot = on ? (wrong ? dotWrong : dotTouched) : null;
                float cx = centerX(c), cy = centerY(r);
                if (circle != null) {
                    canvas.drawBitmap(circle, cx - circle.getWidth() / 2f, cy - circle.getHeight() / 2f, null);
                } else {
                    circlePaint.setColor(on ? color : 0xFFBBBBBB);
                    canvas.drawCircle(cx, cy, size / 3f, circlePaint);
                }
                if (dot != null) {
                    canvas.drawBitmap(dot, cx - dot.getWidth() / 2f, cy - dot.getHeight() / 2f, null);
                }
            }
        }
        pathPaint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), pathPaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
        }
    }
}
