/*
 * Builds one banner page in code: a title line above a row holding the home logo, home name,
 * score, guest name and guest logo. setViewData fills it from a RecommendMatch. The extended info
 * supplies team names, logos and the score, and the basic info supplies the title, live status and
 * start time. Every field that isn't filled is cleared, so a reused view shows nothing from
 * earlier data. Logos load through Glide, with a grey placeholder for empty URLs.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.LiveTimeFormatter;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatch;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatchExtInfo;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatchInfo;

/**
 * 首页推荐赛事轮播的一页：赛事标题、主客队与比分（未开赛显示开赛时间）
 */
public class RecommendBannerItemView extends LinearLayout {
    private final TextView titleText;
    private final ImageView homeLogo;
    private final TextView homeName;
    private final TextView scoreText;
    private final TextView guestName;
    private final ImageView guestLogo;

    public RecommendBannerItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        titleText = newText(context, 13);
        addView(titleText);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int logoSize = DensityUtil.dip2px(context, 40);
        homeLogo = new ImageView(context);
        homeName = newText(context, 14);
        scoreText = newText(context, 20);
        guestName = newText(context, 14);
        guestLogo = new ImageView(context);
        // The two logos get a fixed 40 dp square, while the names and the score share the rest of
        // the row equally by weight.
        row.addView(homeLogo, new LayoutParams(logoSize, logoSize));
        row.addView(homeName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(scoreText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(guestName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(guestLogo, new LayoutParams(logoSize, logoSize));
        int padding = DensityUtil.dip2px(context, 15);
        // Half the padding on top and none at the bottom keeps the row close under the title.
        row.setPadding(padding, padding / 2, padding, 0);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shared text style: centered, black, a single line, and cut with an ending ellipsis, so long
     * team names don't wrap.
     */
    private static TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    public void setViewData(RecommendMatch match) {
        RecommendMatchInfo info = match == null ? null : match.getMatchInfo();
        RecommendMatchExtInfo ext = match == null ? null : match.getMatchExtInfo();
        titleText.setText(info == null ? "" : info.getTitle());
        if (ext != null) {
            homeName.setText(ext.getHomeTeamName());
            guestName.setText(ext.getGuestTeamName());
            loadLogo(ext.getHomeTeamLogo(), homeLogo);
            loadLogo(ext.getGuestTeamLogo(), guestLogo);
        } else {
            homeName.setText("");
            guestName.setText("");
            loadLogo(info == null ? null : info.getLogo(), homeLogo);
            guestLogo.setImageDrawable(null);
        }
        // Status "0" shows the start time instead of a score; a start time that can't be parsed
        // becomes 0 through parseLongOrDefault and is formatted as 0.
        if (info != null && "0".equals(info.getLiveStatus())) {
            // 未开赛：显示开赛时间
            scoreText.setText(LiveTimeFormatter.formatDayAndTime(getContext(),
                    TextFormatter.parseLongOrDefault(info.getStartTime(), 0L)));
        } else if (ext != null) {
            // Empty scores show as 0, so a match with no score yet reads "0 - 0".
            String home = TextUtils.isEmpty(ext.getHomeFullScore()) ? "0" : ext.getHomeFullScore();
            String guest = TextUtils.isEmpty(ext.getGuestFullScore()) ? "0" : ext.getGuestFullScore();
            scoreText.setText(home + " - " + guest);
        } else {
            scoreText.setText("");
        }
    }

    /**
     * A null or empty URL sets the placeholder directly without calling Glide, which also replaces
     * any image left from earlier data.
     */
    private void loadLogo(String url, ImageView target) {
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(R.drawable.placeholder_grey);
            return;
        }
        Glide.with(getContext()).load(url).asBitmap().placeholder(R.drawable.placeholder_grey).into(target);
    }
}
