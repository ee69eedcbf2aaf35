/*
 * Turns bracketed names such as "[OK]" in a text into 20dp emoji images. A single, lazily made
 * instance builds a name-to-drawable map once. addEmojiSpans then scans the text with a bracket
 * pattern and looks each match up in that map. For each known name it lays an ImageSpan over the
 * matched characters of a copy, leaving the characters themselves unchanged.
 */
package com.calrano.oxygen.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.calrano.oxygen.R;
import com.calrano.oxygen.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The default emoji set: each bracketed name in mEmojiTexts stands for the drawable at the same
 * index of DEFAULT_EMOJI_RES_IDS. addEmojiSpans shows known names in a text as their pictures.
 */
public class EmojiParser {

    /**
     * Must hold as many ids as mEmojiTexts has names (both hold 108). The constructor reads both
     * arrays by the same index, so a shorter id array would throw there, and extra ids would go
     * unmapped.
     */
    public static Integer[] DEFAULT_EMOJI_RES_IDS = new Integer[]{
            R.drawable.dj_emoji_001, R.drawable.dj_emoji_002, R.drawable.dj_emoji_003,
            R.drawable.dj_emoji_004, R.drawable.dj_emoji_005, R.drawable.dj_emoji_006,
            R.drawable.dj_emoji_007, R.drawable.dj_emoji_008, R.drawable.dj_emoji_009,
            R.drawable.dj_emoji_010, R.drawable.dj_emoji_011, R.drawable.dj_emoji_012,
            R.drawable.dj_emoji_013, R.drawable.dj_emoji_014, R.drawable.dj_emoji_015,
            R.drawable.dj_emoji_016, R.drawable.dj_emoji_017, R.drawable.dj_emoji_018,
            R.drawable.dj_emoji_019, R.drawable.dj_emoji_020, R.drawable.dj_emoji_021,
            R.drawable.dj_emoji_022, R.drawable.dj_emoji_023, R.drawable.dj_emoji_024,
            R.drawable.dj_emoji_025, R.drawable.dj_emoji_026, R.drawable.dj_emoji_027,
            R.drawable.dj_emoji_028, R.drawable.dj_emoji_029, R.drawable.dj_emoji_030,
            R.drawable.dj_emoji_031, R.drawable.dj_emoji_032, R.drawable.dj_emoji_033,
            R.drawable.dj_emoji_034, R.drawable.dj_emoji_035, R.drawable.dj_emoji_036,
            R.drawable.dj_emoji_037, R.drawable.dj_emoji_038, R.drawable.dj_emoji_039,
            R.drawable.dj_emoji_040, R.drawable.dj_emoji_041, R.drawable.dj_emoji_042,
            R.drawable.dj_emoji_043, R.drawable.dj_emoji_044, R.drawable.dj_emoji_045,
            R.drawable.dj_emoji_046, R.drawable.dj_emoji_047, R.drawable.dj_emoji_048,
            R.drawable.dj_emoji_049, R.drawable.dj_emoji_050, R.drawable.dj_emoji_051,
            R.drawable.dj_emoji_052, R.drawable.dj_emoji_053, R.drawable.dj_emoji_054,
            R.drawable.dj_emoji_055, R.drawable.dj_emoji_056, R.drawable.dj_emoji_057,
            R.drawable.dj_emoji_058, R.drawable.dj_emoji_059, R.drawable.dj_emoji_060,
            R.drawable.dj_emoji_061, R.drawable.dj_emoji_062, R.drawable.dj_emoji_063,
            R.drawable.dj_emoji_064, R.drawable.dj_emoji_065, R.drawable.dj_emoji_066,
            R.drawable.dj_emoji_067, R.drawable.dj_emoji_068, R.drawable.dj_emoji_069,
            R.drawable.dj_emoji_070, R.drawable.dj_emoji_071, R.drawable.dj_emoji_072,
            R.drawable.dj_emoji_073, R.drawable.dj_emoji_074, R.drawable.dj_emoji_075,
            R.drawable.dj_emoji_076, R.drawable.dj_emoji_077, R.drawable.dj_emoji_078,
            R.drawable.dj_emoji_079, R.drawable.dj_emoji_080, R.drawable.dj_emoji_081,
            R.drawable.dj_emoji_082, R.drawable.dj_emoji_083, R.drawable.dj_emoji_084,
            R.drawable.dj_emoji_085, R.drawable.dj_emoji_086, R.drawable.dj_emoji_087,
            R.drawable.dj_emoji_088, R.drawable.dj_emoji_089, R.drawable.dj_emoji_090,
            R.drawable.dj_emoji_091, R.drawable.dj_emoji_092, R.drawable.dj_emoji_093,
            R.drawable.dj_emoji_094, R.drawable.dj_emoji_095, R.drawable.dj_emoji_096,
            R.drawable.dj_emoji_097, R.drawable.dj_emoji_098, R.drawable.dj_emoji_099,
            R.drawable.dj_emoji_100, R.drawable.dj_emoji_101, R.drawable.dj_emoji_102,
            R.drawable.dj_emoji_103, R.drawable.dj_emoji_104, R.drawable.dj_emoji_105,
            R.drawable.dj_emoji_106, R.drawable.dj_emoji_107, R.drawable.dj_emoji_108
    };

    /**
     * Names keep their brackets because lookups use the whole regex match. A name repeated here
     * would map to the id at its later index.
     */
    public static String[] mEmojiTexts = new String[]{
            "[微笑]", "[大笑]", "[偷笑]", "[害羞]", "[得意]", "[酷]", "[调皮]", "[眨眼]", "[亲亲]",
            "[花痴]", "[惊讶]", "[疑问]", "[思考]", "[发呆]", "[无语]", "[尴尬]", "[流汗]",
            "[擦汗]", "[难过]", "[流泪]", "[大哭]", "[委屈]", "[生气]", "[发怒]", "[鄙视]",
            "[白眼]", "[晕]", "[困]", "[睡觉]", "[打哈欠]", "[生病]", "[呕吐]", "[吃惊]", "[害怕]",
            "[嘘]", "[再见]", "[点赞]", "[鼓掌]", "[握手]", "[胜利]", "[加油]", "[拳头]", "[抱拳]",
            "[OK]", "[拜托]", "[挥手]", "[比心]", "[拥抱]", "[爱心]", "[心碎]", "[玫瑰]", "[礼物]",
            "[蛋糕]", "[干杯]", "[跑步]", "[跳绳]", "[游泳]", "[骑行]", "[瑜伽]", "[举铁]",
            "[哑铃]", "[杠铃]", "[拉伸]", "[深蹲]", "[俯卧撑]", "[仰卧起坐]", "[平板支撑]",
            "[跳跃]", "[打拳]", "[篮球]", "[足球]", "[羽毛球]", "[乒乓]", "[网球]", "[排球]",
            "[健身]", "[肌肉]", "[燃脂]", "[出汗]", "[喝水]", "[称重]", "[计时]", "[奖牌]",
            "[奖杯]", "[苹果]", "[香蕉]", "[西瓜]", "[橙子]", "[鸡蛋]", "[牛奶]", "[沙拉]",
            "[鸡胸肉]", "[面包]", "[米饭]", "[咖啡]", "[奶茶]", "[太阳]", "[月亮]", "[星星]",
            "[下雨]", "[闪电]", "[彩虹]", "[雪花]", "[火]", "[炸弹]", "[便便]", "[猪头]", "[庆祝]"
    };

    /**
     * Built on the first getInstance call, which fills the map once, so later changes to the
     * public arrays do not reach it.
     */
    private static EmojiParser instance;

    private final Map<String, Integer> emojiMap = new HashMap<>();
    /**
     * An opening bracket, one or more characters that are not brackets, then a closing bracket.
     * "[]" never matches, and in "[[OK]" the match is "[OK]".
     */
    private final Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");

    private EmojiParser() {
        for (int i = 0; i < mEmojiTexts.length; i++) {
            emojiMap.put(mEmojiTexts[i], DEFAULT_EMOJI_RES_IDS[i]);
        }
    }

    /**
     * synchronized so that two threads making the first call cannot build two instances.
     */
    public static synchronized EmojiParser getInstance() {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    /**
     * Returns the text with every known "[name]" covered by an image span of its emoji; unknown
     * bracketed words stay as text.
     */
    public CharSequence addEmojiSpans(CharSequence text, Context context) {
        // The copy has the same length as the text, so match offsets found in the original text
        // index the same characters here.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int size = DisplayUtil.dp2px(context, 20);
        Matcher matcher = pattern.matcher(text);
        // find resumes after the previous match, even an unknown one, so "[x][OK]" yields two
        // matches and the second one still gets its image.
        while (matcher.find()) {
            Integer resId = emojiMap.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            // A resource that yields no drawable is skipped, and its name stays as plain text.
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the name outside the
            // span.
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A text that is empty or holds no known names comes back as a copy without new spans.
        return builder;
    }
}
