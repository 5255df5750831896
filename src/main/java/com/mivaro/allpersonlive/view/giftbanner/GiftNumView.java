/*
 * Draws a count as a row of bitmaps: a multiply sign followed by one digit image for each decimal
 * digit, highest digit first. setNum stores the value and invalidates the view. onDraw splits the
 * value with getNumList and fetches each bitmap from the shared BitmapUtils cache, decoding the
 * resource on a miss and caching it under MEMORY_CACHE_KEY plus the resource id. The getNum/setNum
 * pair lets an ObjectAnimator animate a "num" property.
 */
package com.mivaro.allpersonlive.view.giftbanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向展示的礼物数字，例如 X 54
 */

public class GiftNumView extends View {

    private int number; // 当前数字
    private List<Bitmap> numsBitmap; // 数字图片缓存
    private Paint mPaint;
    private static final String MEMORY_CACHE_KEY = "KEY_";

    // 乘号图片
    private static final int MULTIPLY_SIGN_RES = R.drawable.l_multi;

    // 数字图片列表
    private static final int[] DIGIT_RES_LIST = {
            R.drawable.l_0,
            R.drawable.l_1,
            R.drawable.l_2,
            R.drawable.l_3,
            R.drawable.l_4,
            R.drawable.l_5,
            R.drawable.l_6,
            R.drawable.l_7,
            R.drawable.l_8,
            R.drawable.l_9,
    };

    private List<Integer> resList = new ArrayList<>();

    public GiftNumView(Context context) {
        super(context);
        init(context);
    }

    public GiftNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        numsBitmap = new ArrayList<>();
    }

    public int getNum() {
        return number;
    }

    public void setNum(int num) {
        number = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A value of zero draws nothing.
        if (number == 0) return;

        resList.clear();
        resList = getNumList(number);
        if (resList == null || resList.size() <= 0) return;

        int listSize = resList.size();

        // 图形都需要根据数量动态绘制
        Bitmap multiBitmap = getMultiBitmap();
        if (multiBitmap == null) return;

        // 得到尺寸
        int w = getWidth();
        int h = getHeight();

        // Spacing is computed from at most 5 digits: step = sign width + 15 − 3 × digits. With a
        // 30 px sign and 3 digits the step is 36 px; with 5 or more digits the step equals the
        // sign width.
        int needCalcSize = listSize > 5 ? 5 : listSize;

        // 每个数字占用的宽度，数字越多间距越小
        int startAbscissa = multiBitmap.getWidth() + (15 - needCalcSize * 3);
        // Integer division happens before the float conversion, so an odd difference loses its
        // half pixel.
        float startOrdinate = (h - multiBitmap.getHeight()) / 2;

        // 控件尺寸有效时才绘制
        if (w > 0 && h > 0) {
            // 画乘号标志
            canvas.drawBitmap(multiBitmap, startAbscissa * 0.8f, startOrdinate * 1.4f, mPaint);
            for (int i = 0; i < listSize; i++) {
                try {
                    Bitmap numBitmap = getLargeNum(resList.get(i));
                    // Digit i is centered in slot i + 1.8: with a 36 px step and a 20 px digit, i
                    // = 0 lands at 8 + 64.8 = 72.8 px.
                    canvas.drawBitmap(numBitmap, (startAbscissa - numBitmap.getWidth()) / 2 + (i + 1.8f) * startAbscissa, startOrdinate * 0.82f, mPaint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Bitmap getLargeNum(int num) {
        int index = num > 10 ? num % 10 : num;

        int resId = DIGIT_RES_LIST[index];
        // A cached bitmap is decoded again only if it is missing or has been recycled.
        Bitmap bitmap = BitmapUtils.getInstance().getBitmap(MEMORY_CACHE_KEY + resId);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
            BitmapUtils.getInstance().cacheGroupBitmap(3, MEMORY_CACHE_KEY + resId, bitmap);
        }

        return bitmap;
    }

    private Bitmap getMultiBitmap() {
        Bitmap bitmap = BitmapUtils.getInstance().getBitmap(MEMORY_CACHE_KEY + MULTIPLY_SIGN_RES);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(getResources(), MULTIPLY_SIGN_RES);
            BitmapUtils.getInstance().cacheGroupBitmap(3, MEMORY_CACHE_KEY + MULTIPLY_SIGN_RES, bitmap);
        }

        return bitmap;
    }

    /**
     * 获取 int 不同位的数字，由高到低依次存入list
     */
    private List<Integer> getNumList(int num) {
        List<Integer> list = new ArrayList<>();
        if (num == 0) {
            list.add(0);
        } else {
            while (num > 0) {
                list.add(0, num % 10);
                num /= 10;
                if (num == 0) {
                    num %= 10;
                }
            }
        }
        return list;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (numsBitmap != null) {
            numsBitmap.clear();
            numsBitmap = null;
        }
    }
}
