/*
 * Turns the layout metrics of a gift animation into positioned LwfConfigs, and produces a
 * personalised banner image for a gift. applyMetricsLayout reads a frame scale and edge margins
 * from LwfDisplayMetrics and writes portrait and landscape sites through addSites. For random
 * pendants it picks random positions inside the margins. prepareGiftMetrics works on the io
 * scheduler: it clones the metrics, decodes the banner template, draws the sender's name and the
 * gift text on it, and saves the result under the largeGift path. If that fails, it clears the
 * text image name to mark that no banner exists.
 */
package com.mivaro.allpersonlive.gift.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.manager.GiftCache;
import com.mivaro.allpersonlive.gift.entity.LwfDisplayMetrics;
import com.mivaro.allpersonlive.gift.entity.LwfGiftsEntity;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;
import com.mivaro.animation.HorizontalSite;
import com.mivaro.animation.LwfConfigs;
import com.mivaro.animation.VerticalSite;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class GiftBannerRenderer {

    /**
     * Holds the application context rather than the one passed in, so a renderer kept across
     * screens does not pin an Activity; the background map uses it for paths, assets and
     * resources.
     */
    private final Context appContext;

    public GiftBannerRenderer(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns configs untouched when either argument is null; otherwise returns whatever the site
     * setter chain yields, or configs itself when no sites are set.
     */
    public LwfConfigs applyMetricsLayout(Context context, LwfConfigs configs, LwfDisplayMetrics metrics) {
        if (metrics == null || configs == null) {
            return configs;
        }
        // Index 0 is the height multiplier and index 1 the width multiplier; at most one of them
        // becomes non-zero.
        float[] scaledFrame = new float[]{0f, 0f};
        if (metrics.getDisplayFrame() != null) {
            // The height scale is taken only for non-random pendants; a random pendant, or a zero
            // height multiplier, falls through to the width multiplier, which random placement
            // below relies on.
            if (metrics.getDisplayFrame().getHeight() != null && metrics.getDisplayFrame().getHeight().getMultiby() != 0f && !metrics.isRandom()) {
                scaledFrame[0] = metrics.getDisplayFrame().getHeight().getMultiby();
            } else if (metrics.getDisplayFrame().getWidth() != null && metrics.getDisplayFrame().getWidth().getMultiby() != 0f) {
                scaledFrame[1] = metrics.getDisplayFrame().getWidth().getMultiby();
            }
            configs.setFrameScale(scaledFrame);
        }
        if (metrics.getEdges() != null) {
            LwfDisplayMetrics.EdgesBean edges = metrics.getEdges();
            if (metrics.isRandom()) { //随机挂件
                // 如果在特定范围内随机显示
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // Short and long screen sides, independent of the current orientation, so one
                // frame size serves both portrait and landscape.
                float minSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                float maxSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

                float portLeftMargin = 0f;
                float portRightMargin = 0f;
                float portTopMargin = 0f;
                float landLeftMargin = 0f;
                float landRightMargin = 0f;
                float landTopMargin = 0f;
                float portBottomMargin = 0f;
                float landBottomMargin = 0f;
                if (edges != null) {
                    if (edges.getLeft() != null) {
                        portLeftMargin = edges.getLeft().getPortMultiby();
                        landLeftMargin = edges.getLeft().getLandMultiby();
                    }
                    if (edges.getRight() != null) {
                        portRightMargin = edges.getRight().getPortMultiby();
                        landRightMargin = edges.getRight().getLandMultiby();
                    }
                    if (edges.getTop() != null) {
                        portTopMargin = edges.getTop().getPortMultiby();
                        landTopMargin = edges.getTop().getLandMultiby();
                    }
                    if (edges.getBottom() != null) {
                        portBottomMargin = edges.getBottom().getPortMultiby();
                        landBottomMargin = edges.getBottom().getLandMultiby();
                    }
                }

                // Widest frame that fits between the left and right margins in both orientations;
                // e.g. portrait margins 0.1 + 0.1 and landscape 0.2 + 0.2 give min(0.8, 0.6) =
                // 0.6.
                float maxScaleWidth = Math.min(1 - portLeftMargin - portRightMargin, 1 - landLeftMargin - landRightMargin);
                if (scaledFrame[1] >= maxScaleWidth) {
                    // Clamped just under the limit so randomPosition still has free space; a limit
                    // of 0.6 makes the frame 0.59.
                    scaledFrame[1] = maxScaleWidth - 0.01f;//保留余量
                    configs.setFrameScale(scaledFrame);
                }

                // This lower bound also catches pendants that set only a height scale or nothing,
                // whose width would otherwise stay 0.
                if (scaledFrame[1] < 0.01f) {
                    scaledFrame[1] = 0.01f;
                    configs.setFrameScale(scaledFrame);
                }
                float frameWidth = scaledFrame[1];
                // Height fraction derived from the width fraction by the screen's short/long
                // ratio; on a 1080x1920 screen a width of 0.5 gives 0.5 * 1080 / 1920 = 0.28125.
                float frameHeight = scaledFrame[1] * minSize / maxSize;

                // Each axis and orientation draws its own offset, so portrait and landscape
                // positions are independent.
                float portX = randomPosition(frameWidth, portLeftMargin, portRightMargin);
                float portY = randomPosition(frameHeight, portTopMargin, portBottomMargin);
                float landX = randomPosition(frameWidth, landLeftMargin, landRightMargin);
                float landY = randomPosition(frameHeight, landTopMargin, landBottomMargin);

                // Random positions are all measured from the left and top edges.
                configs = addSites(configs, HorizontalSite.Gravity.left, portX, portY, VerticalSite.Gravity.top,
                        landX, landY);
            } else { //非随机挂件
                // The first matching anchor wins, in the order centerX, centerY, top+left,
                // right+bottom; when none matches, no sites are set.
                if (edges != null) {
                    if (edges.getCenterX() != null) {
                        float widthBias = 0f;
                        // With centerX the horizontal gravity is centred at zero offset, and the
                        // port and land multipliers become vertical offsets from the top.
                        float heightBias = edges.getCenterX().getLandMultiby(); //偏移百分比
                        configs = addSites(configs, HorizontalSite.Gravity.centerH, widthBias,
                                edges.getCenterX().getPortMultiby(),//偏移百分比
                                VerticalSite.Gravity.top, widthBias,
                                heightBias);
                    } else if (edges.getCenterY() != null) {
                        // With centerY the port and land multipliers become horizontal offsets
                        // from the left with zero vertical offset; vertical gravity stays top, not
                        // centred.
                        float widthBias = edges.getCenterY().getLandMultiby(); //偏移百分比
                        float heightBias = 0f;
                        configs = addSites(configs, HorizontalSite.Gravity.left,
                                edges.getCenterY().getPortMultiby(), //偏移百分比
                                heightBias, VerticalSite.Gravity.top,
                                widthBias, heightBias);
                    } else if (edges.getTop() != null && edges.getLeft() != null) {
                        configs = addSites(configs, HorizontalSite.Gravity.left, edges.getLeft().getPortMultiby(),
                                edges.getTop().getPortMultiby(), VerticalSite.Gravity.top,
                                edges.getLeft().getLandMultiby(), edges.getTop().getLandMultiby());
                    } else if (edges.getRight() != null && edges.getBottom() != null) {
                        configs = addSites(configs, HorizontalSite.Gravity.right, edges.getRight().getPortMultiby(),
                                edges.getBottom().getPortMultiby(), VerticalSite.Gravity.bottom,
                                edges.getRight().getLandMultiby(), edges.getBottom().getLandMultiby());
                    }
                }
            }
        }
        return configs;
    }

    /**
     * Returns a fraction from minEdge up to 1 - maxEdge - frameValue in 0.001 steps. E.g. edges
     * 0.1 and 0.1 with a 0.5 frame leave validSpace 0.3; nextInt(301) yields 0..300, so the result
     * lies in 0.1..0.4. When the frame does not fit, the result is minEdge.
     */
    private float randomPosition(float frameValue, float minEdge, float maxEdge) {
        float validSpace = 1 - minEdge - maxEdge - frameValue;
        if (validSpace > 0) {
            // The + 1 makes the upper end inclusive and keeps nextInt's bound positive when
            // validSpace * 1000 truncates to 0.
            float skewness = new Random().nextInt((int) (validSpace * 1000) + 1) / 1000f;
            return minEdge + skewness;
        } else { //超出屏幕的  从左上角开始
            return minEdge;
        }
    }

    /**
     * Builds four new site objects that share the two gravities and differ only in offsets, one
     * pair for portrait and one for landscape.
     */
    private static LwfConfigs addSites(LwfConfigs configs,
                                       HorizontalSite.Gravity horizontalGravity,
                                       float portHorizontalSite,
                                       float portVerticalSite,
                                       VerticalSite.Gravity verticalGravity,
                                       float landHorizontalSite,
                                       float landVerticalSite) {
        HorizontalSite horizontalPort = new HorizontalSite();
        VerticalSite verticalPort = new VerticalSite();
        HorizontalSite horizontalLand = new HorizontalSite();
        VerticalSite verticalLand = new VerticalSite();
        horizontalPort.gravity = horizontalGravity;
        horizontalPort.offset = portHorizontalSite;
        verticalPort.gravity = verticalGravity;
        verticalPort.offset = portVerticalSite;
        horizontalLand.gravity = horizontalGravity;
        horizontalLand.offset = landHorizontalSite;
        verticalLand.gravity = verticalGravity;
        verticalLand.offset = landVerticalSite;
        return configs.setPortraitHorizontalSite(horizontalPort).setPortraitVerticalSite(verticalPort)
                .setLandscapeHorizontalSite(horizontalLand).setLandscapeVerticalSite(verticalLand);
    }

    /**
     * Emits one derived metrics object and never changes the source, since all edits go to a
     * clone. A failed clone yields a fresh metrics object. An empty text image name in the result
     * means no banner image was produced.
     */
    public Observable<LwfDisplayMetrics> prepareGiftMetrics(LwfDisplayMetrics sourceMetrics, LwfGiftsEntity giftsEntity) {
        return Observable.just(sourceMetrics)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<LwfDisplayMetrics, LwfDisplayMetrics>() {
                    @Override
                    public LwfDisplayMetrics apply(LwfDisplayMetrics metrics) {
                        LwfDisplayMetrics cloned = null;
                        try {
                            cloned = (LwfDisplayMetrics) metrics.clone();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cloned == null) {
                            cloned = new LwfDisplayMetrics();
                            cloned.setTextImgName("");
                        } else {
                            String textImgName = cloned.getTextImgName();
                            // The rendered banner keeps the template's file name but lives in the
                            // largeGift gift directory.
                            String renderedFilePath = GiftPathUtil.getGiftPath(appContext, "/largeGift") + File.separator + textImgName;
                            // An empty or unparseable size gives 0, which createTextPaint raises
                            // to 12.
                            int fontSize = parseFontSize(cloned.getTextFontSize());
                            // The template path is texPath joined directly to textImgName, read
                            // from the file system unless isFromAsset is set, in which case from
                            // the app assets.
                            if (!renderGiftImage(appContext,
                                    giftsEntity,
                                    cloned.getTexPath() + cloned.getTextImgName(),
                                    renderedFilePath,
                                    fontSize,
                                    !cloned.isFromAsset())) {
                                cloned.setTextImgName("");
                            }
                        }
                        return cloned;
                    }
                });
    }

    /**
     * True only when the template decodes and the drawn bitmap has been passed to saveBitmap. A
     * null context or entity, an undecodable image, or an IOException gives false. Other
     * exceptions reach the Observable.
     */
    private boolean renderGiftImage(Context context, LwfGiftsEntity product, String inputPath, String outputPath, int fontSize, boolean isFilePath) {
        if (context != null && product != null) {
            try {
                InputStream is;
                if (isFilePath) {
                    is = new FileInputStream(inputPath);
                } else {
                    is = context.getAssets().open(inputPath);
                }
                Bitmap src = BitmapFactory.decodeStream(is);
                is.close();
                if (src == null) {
                    return false;
                }
                int realGiftNum = product.getGiftNum();
                // Missing names fall back to the literals "主播" and "礼物"; three gifts give content
                // shaped like "送出 <gift name> ×3".
                String userName = product.getUserName() != null ? product.getUserName() : "主播";
                Gifts giftInfo = GiftCache.getInstance().getGift(product.getItemType());
                String content = "送出 " + (giftInfo != null ? giftInfo.getCnName() : "礼物") + " ×" + realGiftNum;
                //画主题内容
                Bitmap render = drawNameAndGift(
                        context,
                        userName,
                        content,
                        context.getResources().getColor(R.color.people_live_rank_first_background),
                        fontSize, src);
                GiftPathUtil.saveBitmap(render, outputPath);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Draws the name and the gift text side by side, 4 dp apart, centred on a new ARGB_8888 copy
     * of the template of the same size; the template itself is not drawn on. The caller passes the
     * same colour resource used here for the name, so both parts share one colour.
     */
    private Bitmap drawNameAndGift(Context context, String userName, String gift, int textColor, int fontSize, Bitmap bitmap) {
        // 用户名 字体不同颜色
        int userPaintColor = context.getResources().getColor(R.color.people_live_rank_first_background);
        Paint userPaint = createTextPaint(userPaintColor, fontSize);
        Paint.FontMetrics fontMetrics = userPaint.getFontMetrics();
        // Top is negative and bottom positive, so subtracting their half-sum moves the middle of
        // the glyph box onto the bitmap's mid-line; height 100, top -30, bottom 8 gives 50 + 15 -
        // 4 = 61 (the height half is integer division).
        float baseLineY = bitmap.getHeight() / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2;

        // 礼物描述 字体不同颜色
        Paint giftPaint = createTextPaint(textColor, fontSize);

        int userNameX = (int) userPaint.measureText(userName, 0, userName.length());
        int giftX = (int) (giftPaint.measureText(gift, 0, gift.length()));
        int textWidth = (userNameX + giftX) + dpToPx(context, 4);
        int bitmapWidth = bitmap.getWidth();
        boolean overEdge = false;
        //控制打印文字的长度
        while (textWidth > bitmapWidth && userName.length() > 4) {
            overEdge = true;
            userName = userName.substring(0, userName.length() - 1);
            userNameX = (int) userPaint.measureText(userName + "..", 0, userName.length() + 2);
            textWidth = userNameX + giftX + dpToPx(context, 4);
        }
        //超出边界
        String name = userName;
        if (overEdge) {
            name = userName + "..";
        }
        //总文字居中
        int startX = (bitmap.getWidth() - textWidth) / 2;
        Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        //主播名
        canvas.drawText(name, startX, baseLineY, userPaint);
        //送出礼物+ 总数
        canvas.drawText(gift, startX + dpToPx(context, 4) + userNameX, baseLineY, giftPaint);
        return canvasBitmap;
    }

    /**
     * Bold sans-serif, anti-aliased fill with a faint shadow; sizes below 12 px are raised to 12.
     */
    private Paint createTextPaint(int textColor, int fontSize) {
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        int size = fontSize;
        if (size < 12) {
            size = 12;
        }
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setShadowLayer(1.5f, 1.5f, 1.5f, Color.argb(70, 0, 0, 0));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(size);
        textPaint.setTypeface(typeface);
        return textPaint;
    }

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.625 gives 10.5 + 0.5 = 11. A null context
     * gives 0.
     */
    public int dpToPx(Context context, float dpValue) {
        if (context == null)
            return 0;
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns 0 for null, empty or non-integer text; "18" gives 18, "18sp" gives 0.
     */
    private int parseFontSize(String textFontSize) {
        int fontSize = 0;
        try {
            if (!TextUtils.isEmpty(textFontSize)) {
                fontSize = Integer.valueOf(textFontSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fontSize;
    }
}
