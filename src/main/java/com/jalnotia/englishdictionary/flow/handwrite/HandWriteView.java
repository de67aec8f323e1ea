/*
 * A compound view that takes handwriting on a drawing surface and shows up to seven recognised
 * candidates. initView inflates the layout, binds the buttons, result slots and separators with
 * ButterKnife, and adds an inner PaintView. PaintView records each touch point's x, y, time since
 * the first touch and stroke number into four parallel lists. On every finger lift it ends the
 * stroke and calls requestApi, which posts all strokes so far and the drawing size as JSON to a
 * recognition service. The reply fills the result slots. Choosing a result or pressing back or
 * space reports to the OnHandWriteListener, and then refreshView clears the results, the drawing
 * and the recorded points; close only reports.
 */
package com.jalnotia.englishdictionary.flow.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.jalnotia.englishdictionary.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandWriteView extends RelativeLayout {

    /**
     * Codes passed to OnHandWriteListener.onButtonClicked to tell back, close and space apart.
     */
    public static final int BUTTON_BACK = 1;
    public static final int BUTTON_CLOSE = 2;
    public static final int BUTTON_SPACE = 3;

    /**
     * Static, so setLanguageCode on any instance changes the language used by every instance. The
     * code is inserted before the fixed suffix of the request's itc parameter.
     */
    public static String LANGUAGE_CODE = "en";

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_space)
    ImageButton btnSpance;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.btn_close)
    ImageButton btnClose;
    @BindView(R.id.btn_result_a)
    TextView result1;
    @BindView(R.id.btn_result_b)
    TextView result2;
    @BindView(R.id.btn_result_c)
    TextView result3;
    @BindView(R.id.btn_result_d)
    TextView result4;
    @BindView(R.id.btn_result_e)
    TextView result5;
    @BindView(R.id.btn_result_f)
    TextView result6;
    @BindView(R.id.btn_result_g)
    TextView result7;
    @BindView(R.id.drawing_layout)
    LinearLayout layoutDrawing;
    @BindView(R.id.handwriting_layout)
    LinearLayout layoutHandWriting;

    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.view7)
    View view7;

    /**
     * The drawing surface, created in initView; it writes the touch data straight into this view's
     * fields.
     */
    PaintView paintView;
    private Paint paint;

    /**
     * Set by PaintView.onSizeChanged and sent as the writing guide; both stay 0 until the surface
     * has been laid out.
     */
    int writingAreaWidth;
    int writingAreaHeight;

    /**
     * The four lists are parallel, with one entry per touch point at the same index in each, and
     * arrayPoint holds the stroke number of that point.
     */
    ArrayList<Float> arrayX;
    ArrayList<Float> arrayY;
    ArrayList<Integer> arrayTime;
    ArrayList<Integer> arrayPoint;

    /**
     * 0 means no point is recorded yet. The first ACTION_DOWN sets it, and each time is
     * SystemClock.uptimeMillis, elapsed time, minus this start.
     */
    Long startTime = 0L;
    /**
     * The number of finished strokes, which is also the number given to the points of the stroke
     * being drawn. Finger lifts raise it, and refreshView sets it back to 0.
     */
    int pointIndex = 0;

    private OnHandWriteListener onHandWriteListener;

    public HandWriteView(Context context) {
        super(context);
        initView(context);
    }

    public HandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HandWriteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * The order matters. Inflation must come before binding, and binding must come before adding
     * the paint view, because layoutDrawing is one of the bound fields.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.handwriteview, this, true);
        ButterKnife.bind(this);
        arrayX = new ArrayList<>();
        arrayY = new ArrayList<>();
        arrayTime = new ArrayList<>();
        arrayPoint = new ArrayList<>();
        pointIndex = 0;
        paintView = new PaintView(this, context);
        layoutDrawing.addView(paintView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setupPaint();
    }

    /**
     * Assigns the static field, so the new code also applies to other instances and to their next
     * request.
     */
    public void setLanguageCode(String code) {
        LANGUAGE_CODE = code;
    }

    /**
     * One Paint serves every stroke; PaintView reads it through handWriteView.paint on each touch.
     */
    private void setupPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4f);
    }

    // Sends the collected stroke as ink to the handwriting recognition service
    private void requestApi() {
        // The points of each stroke, as numbered in arrayPoint, are sent as one ink stroke of x
        // list, y list and time list. For example, (10,20) at 0 ms and (12,25) at 16 ms in stroke
        // 0, then (30,20) at 400 ms in stroke 1, give
        // [[[10.0,12.0],[20.0,25.0],[0,16]],[[30.0],[20.0],[400]]].
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        // Strokes are numbered from 0 to pointIndex minus 1. Because pointIndex was raised just
        // before this call, the stroke just finished is included.
        for (int stroke = 0; stroke < pointIndex; stroke++) {
            stringBuilder.append("[");
            stringBuilder.append("[");
            // Each list is scanned in full and only the points of the current stroke are kept, so
            // their order within the stroke is the order they were recorded.
            for (int i = 0; i < arrayX.size(); i++) {
                if (arrayPoint.get(i) == stroke) stringBuilder.append(arrayX.get(i) + ",");
            }
            // Removes the comma after the last value; a stroke always starts with a DOWN point, so
            // the list is never empty here.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("],");
            stringBuilder.append("[");
            for (int i = 0; i < arrayY.size(); i++) {
                if (arrayPoint.get(i) == stroke) stringBuilder.append(arrayY.get(i) + ",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("],");
            stringBuilder.append("[");
            for (int i = 0; i < arrayTime.size(); i++) {
                if (arrayPoint.get(i) == stroke) stringBuilder.append(arrayTime.get(i) + ",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            // Closes the time list and the stroke, leaving a comma that separates it from the next
            // stroke.
            stringBuilder.append("]").append("],");
        }
        // Drops the comma after the last stroke.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("]");
        JSONObject jsonObject;
        try {
            // Asking for 7 results matches the seven result slots, and the writing guide gives the
            // service the surface size that the coordinates are measured in.
            jsonObject = new JSONObject("{\"options\":\"enable_pre_space\",\"requests\":[{\"max_num_results\":7,\"writing_guide\":{\"writing_area_width\":" + writingAreaWidth + ",\"writing_area_height\":" + writingAreaHeight + "},\"ink\":" + stringBuilder.toString() + "}]}");
            // The language code picks the recognition language, and every finger lift sends a new
            // request with all strokes drawn since the last clear.
            AndroidNetworking.post("http://inputtools.google.com/request?itc=" + LANGUAGE_CODE + "-t-i0-handwrit&app=translate")
                    .addJSONObjectBody(jsonObject)
                    .addHeaders("Content-type", "application/json")
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONArray(new JSONArrayRequestListener() {
                        @Override
                        public void onResponse(JSONArray response) {
                            JSONArray array = response;
                            try {
                                // The candidates are expected at response[1][0][1]. If that path
                                // is missing, the whole response is used as the list.
                                array = response.getJSONArray(1).getJSONArray(0).getJSONArray(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Each slot has its own try, so a reply with fewer than seven
                            // candidates fills the first ones. The slots beyond the returned count
                            // keep their earlier text and visibility.
                            try {
                                showResponse(result1, view1, array.getString(0));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result2, view2, array.getString(1));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result3, view3, array.getString(2));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result4, view4, array.getString(3));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result5, view5, array.getString(4));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result6, view6, array.getString(5));
                            } catch (Exception e) {
                            }
                            try {
                                showResponse(result7, view7, array.getString(6));
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the text together with its separator view; a null slot is skipped.
     */
    private void showResponse(TextView textView, View view, String response) {
        if (textView != null) {
            textView.setText(response);
            textView.setVisibility(View.VISIBLE);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Passes the chosen candidate text to the listener, then clears everything for the next word;
     * results b to g do the same with their own slots.
     */
    @OnClick(R.id.btn_result_a)
    protected void result1Click() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onClickResults(result1.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_b)
    protected void result2Click() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onClickResults(result2.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_c)
    protected void result3Click() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onClickResults(result3.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_d)
    protected void result4Click() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onClickResults(result4.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_e)
    protected void result5Click() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onClickResults(result5.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_f)
    protected void result6Click() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onClickResults(result6.getText().toString());
        }
        refreshView();
    }

    @OnClick(R.id.btn_result_g)
    protected void result7Click() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onClickResults(result7.getText().toString());
        }
        refreshView();
    }

    /**
     * Reports back, then clears the drawing and results.
     */
    @OnClick(R.id.btn_back)
    protected void onBackClick() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onButtonClicked(BUTTON_BACK);
        }
        refreshView();
    }

    /**
     * Close only reports to the listener; the drawing and recorded points are kept.
     */
    @OnClick(R.id.btn_close)
    protected void onCloseClick() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onButtonClicked(BUTTON_CLOSE);
        }
    }

    /**
     * Clears the results and strokes without telling the listener.
     */
    @OnClick(R.id.btn_clear)
    protected void onClearClick() {
        refreshView();
    }

    /**
     * Reports space, then clears the drawing and results.
     */
    @OnClick(R.id.btn_space)
    protected void onSpaceClick() {
        if (onHandWriteListener != null) {
            this.onHandWriteListener.onButtonClicked(BUTTON_SPACE);
        }
        refreshView();
    }

    /**
     * result1 keeps its visibility and only loses its text, while the other six slots and all
     * separators are hidden.
     */
    private void refreshView() {
        result1.setText("");
        result2.setVisibility(View.GONE);
        result3.setVisibility(View.GONE);
        result4.setVisibility(View.GONE);
        result5.setVisibility(View.GONE);
        result6.setVisibility(View.GONE);
        result7.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        view5.setVisibility(View.GONE);
        view6.setVisibility(View.GONE);
        view7.setVisibility(View.GONE);
        // After the drawing is cleared, startTime goes back to 0 so the next DOWN restarts the
        // timing at 0, and the point lists and stroke count start over empty.
        paintView.onDestroyPaint();
        startTime = 0L;
        arrayX = new ArrayList<>();
        arrayY = new ArrayList<>();
        arrayPoint = new ArrayList<>();
        arrayTime = new ArrayList<>();
        pointIndex = 0;
    }

    /**
     * An inner drawing surface that records touch points into the outer view and draws the ink.
     */
    class PaintView extends View {
        /**
         * One Path holds every stroke since the last clear. Each DOWN starts a new subpath with
         * moveTo, and only onDestroyPaint resets it.
         */
        private Path path = new Path();
        private Bitmap bitmap;
        private ArrayList<MyPaint> myPaints = new ArrayList<>();
        private Canvas canvas;
        final HandWriteView handWriteView;

        public PaintView(HandWriteView handWriteView, Context context) {
            super(context);

            this.handWriteView = handWriteView;

            this.setBackgroundColor(Color.WHITE);
        }

        /**
         * Drops the saved entries and the path, then redraws the surface blank.
         */
        public void onDestroyPaint() {
            myPaints.clear();
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Only the last entry is drawn; it was added at the latest move, with the path holding
            // every stroke drawn up to then.
            if (myPaints.size() > 0) {
                canvas.drawPath(myPaints.get(myPaints.size() - 1).getPath(), myPaints.get(myPaints.size() - 1).getPaint());
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            handWriteView.writingAreaWidth = w;
            handWriteView.writingAreaHeight = h;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            MyPaint myPaint = new MyPaint();
            // This relies on onSizeChanged having created the canvas before the first touch
            // arrives.
            canvas.drawPath(path, handWriteView.paint);

            // A DOWN starts a new subpath; lineTo to the same point gives a touch that never moves
            // a point of its own.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {//"DOWN"
                float pointX = event.getX();
                float pointY = event.getY();
                path.moveTo(pointX, pointY);
                path.lineTo(pointX, pointY);
                // Only the first DOWN since a clear sets the start, so times run on across strokes
                // instead of restarting for each stroke.
                if (handWriteView.startTime == 0) {
                    handWriteView.startTime = SystemClock.uptimeMillis();
                }
                handWriteView.arrayX.add(event.getX());
                handWriteView.arrayY.add(event.getY());
                // The time is milliseconds since that first DOWN. For example, a start at uptime
                // 5000 and a point at 5016 give 16.
                handWriteView.arrayTime.add((int) (SystemClock.uptimeMillis() - handWriteView.startTime));
                handWriteView.arrayPoint.add(handWriteView.pointIndex);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//"MOVE"
                path.lineTo(event.getX(), event.getY());
                handWriteView.arrayX.add(event.getX());
                handWriteView.arrayY.add(event.getY());
                handWriteView.arrayTime.add((int) (SystemClock.uptimeMillis() - handWriteView.startTime));
                handWriteView.arrayPoint.add(handWriteView.pointIndex);

                // Only MOVE events add an entry to myPaints, and each entry is given the shared
                // path and paint.
                myPaint.setPath(path);
                myPaint.setPaint(handWriteView.paint);
                myPaints.add(myPaint);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {//"UP"
                // The finished stroke was numbered with the old value, so raising the count first
                // lets requestApi include it. For example, a first stroke tagged 0 makes
                // pointIndex 1, and the loop then covers stroke 0.
                handWriteView.pointIndex += 1;
                requestApi();
            }
            invalidate();

            // Returning true consumes the DOWN, so this view keeps receiving the MOVE and UP
            // events of the gesture.
            return true;
        }
    }

    /**
     * A null listener is allowed; clicks then only clear the view, and close does nothing.
     */
    public void setOnHandWriteListener(OnHandWriteListener onHandWriteListener) {
        this.onHandWriteListener = onHandWriteListener;
    }

}
